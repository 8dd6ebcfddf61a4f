/*
 * Drives a SlidingNumberEditorComposite through its text field, its slider and its public methods.
 * The tests check that both widgets and the value stay in step, and that events reach the
 * composite's own listeners with the composite as the source. JUnit makes a new instance for each
 * test, so the fields build a fresh shell, model object and control every time, and dispose tears
 * the shell down afterwards. Widget events are fired directly with notifyListeners, not by a user.
 */
package uk.co.eltevex.birt.charts.designer.series;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.birt.chart.ui.swt.wizard.ChartWizardContext;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Slider;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SlidingNumberEditorCompositeTest {

  private Shell                        shell   = new Shell(Display.getDefault());
  private EObject                      series  = SlidingNumberEditorExample.createSeries();
  private EStructuralFeature           width   = series.eClass().getEStructuralFeature("width");
  private List<Widget>                 sources = new ArrayList<>();
  /**
   * Field initializers run in order, so this line must follow shell and series, which create
   * reads, and precede text and slider, which read the control.
   */
  private SlidingNumberEditorComposite control = create(-10);
  private Text                         text    = control.getTextControl();
  /**
   * The slider is taken as the second child, after the number editor.
   */
  private Slider                       slider  = (Slider) control.getChildren()[1];

  private SlidingNumberEditorComposite create(double minimum) {
    return new SlidingNumberEditorComposite(new ChartWizardContext(), shell, SWT.NONE, "pt", series, "width", 2.5, minimum, 10, 10, 1, 1, 10);
  }

  @AfterEach
  void dispose() {
    shell.dispose();
  }

  @Test
  void showsValueWithSlider() {
    assertEquals("2.5", text.getText());
    assertEquals("pt", control.getUnitLabel().getText());
    // With a minimum of -10 the slider counts tenths up from the minimum: (2.5 + 10) * 10 = 125,
    // and the top is (10 + 10) * 10 = 200.
    assertEquals(125, slider.getSelection());
    assertEquals(200, slider.getMaximum());
    // A minimum of 0 or more does not shift the range
    Slider unshifted = (Slider) create(2).getChildren()[1];
    assertEquals(25, unshifted.getSelection());
    assertEquals(20, unshifted.getMinimum());
    assertEquals(100, unshifted.getMaximum());
    control.setTooltip("width");
    assertEquals("width", text.getToolTipText());
    assertEquals("width", slider.getToolTipText());
  }

  @Test
  void setsValueInCode() {
    control.setValue(-4);
    assertEquals(-4, control.getValue());
    assertEquals("-4.0", text.getText());
    // The slider position is (-4 + 10) * 10 = 60.
    assertEquals(60, slider.getSelection());
  }

  @Test
  void typedNumberMovesSliderWithinRange() {
    control.addModifyListener(event -> sources.add(event.widget));
    text.setText("7.5");
    assertEquals(7.5, control.getValue());
    assertEquals(175, slider.getSelection());
    assertEquals(control, sources.get(0));
    // Input above the maximum is clamped to 10, and the text is rewritten to match.
    text.setText("50");
    assertEquals(10, control.getValue());
    assertEquals("10.0", text.getText());
    text.setText("-50");
    assertEquals(-10, control.getValue());
    assertEquals("-10.0", text.getText());
    // An empty field is not a number, so the last value, -10, stays.
    text.setText("");
    assertEquals(-10, control.getValue());
  }

  @Test
  void movedSliderWritesText() {
    control.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> sources.add(event.widget)));
    control.addSelectionListener(SelectionListener.widgetDefaultSelectedAdapter(event -> sources.add(event.widget)));
    // 150 tenths above -10 gives 150 / 10 - 10 = 5.0.
    slider.setSelection(150);
    slider.notifyListeners(SWT.Selection, new Event());
    assertEquals("5.0", text.getText());
    assertEquals(5, control.getValue());
    slider.setSelection(50);
    slider.notifyListeners(SWT.DefaultSelection, new Event());
    assertEquals(-5, control.getValue());
    // Selection and default selection each reach the composite's listeners once, with the
    // composite as the source.
    assertEquals(List.of(control, control), sources);
  }

  @Test
  void focusLostCommitsBeforeListenersAreTold() {
    List<Double> values = new ArrayList<>();
    control.addFocusListener(FocusListener.focusGainedAdapter(event -> sources.add(event.widget)));
    control.addFocusListener(FocusListener.focusLostAdapter(event -> values.add(control.getValue())));
    // The slider is moved without an event, so the value stays 2.5 until focus leaves.
    slider.setSelection(150);
    text.notifyListeners(SWT.FocusIn, new Event());
    assertEquals(2.5, control.getValue());
    assertEquals(List.of(control), sources);
    // When focus leaves the slider, its position is committed before the focus-lost listener reads
    // the value.
    slider.notifyListeners(SWT.FocusOut, new Event());
    assertEquals(List.of(5.0), values);
    assertEquals("5.0", text.getText());
  }

  @Test
  void followsModelProperty() {
    control.addModifyListener(event -> series.eSet(width, control.getValue()));
    assertFalse(control.isSetValue());
    text.setText("3");
    assertTrue(control.isSetValue());
    control.unsetValue();
    assertFalse(control.isSetValue());
    assertEquals("", text.getText());
    EObject other = SlidingNumberEditorExample.createSeries();
    other.eSet(other.eClass().getEStructuralFeature("width"), 1.0);
    // The new object already has width set, so isSetValue follows the new parent.
    control.setEObjectParent(other);
    assertTrue(control.isSetValue());
  }

}
