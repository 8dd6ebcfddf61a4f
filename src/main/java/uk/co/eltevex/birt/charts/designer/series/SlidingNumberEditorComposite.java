/*
 * Pairs a chart number editor text field with a slider so one double value can be typed or
 * dragged, and keeps the two in step. The slider works only in integers, so values are shifted by
 * an offset and scaled by a multiple on the way in, and divided back on the way out. The composite
 * registers itself as the listener on both child widgets. Each incoming event first updates the
 * value through handleEvent and is then re-fired, as a copy whose source is the composite, to
 * listeners registered on the composite.
 */
package uk.co.eltevex.birt.charts.designer.series;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.birt.chart.ui.swt.AbstractChartNumberEditor;
import org.eclipse.birt.chart.ui.swt.ChartSlider;
import org.eclipse.birt.chart.ui.swt.wizard.ChartWizardContext;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TypedEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class SlidingNumberEditorComposite extends AbstractChartNumberEditor implements ModifyListener, SelectionListener, FocusListener {

  /**
   * Both children are created in the constructor with this composite as parent, before the first
   * setValue call.
   */
  private AbstractChartNumberEditor     editor;
  private ChartSlider                   slider;
  /**
   * Listeners added to the composite are kept here rather than attached to the children, so they
   * only receive the re-fired copies.
   */
  private List<ModifyListener>          modifyListeners    = new ArrayList<>();
  private List<SelectionListener>       selectionListeners = new ArrayList<>();
  private List<FocusListener>           focusListeners     = new ArrayList<>();

  /**
   * Cached current value that getValue returns; it is updated by setValue and handleEvent rather
   * than read back from the editor.
   */
  private double                        value;
  private double                        minimum;
  private double                        maximum;
  /**
   * Scale factor from the double value to integer slider units; a multiple of 10 gives the slider
   * a resolution of 0.1.
   */
  private double                        multiple;
  private double                        offset;
  private double                        sliderMinimum;
  private double                        sliderMaximum;
  private int                           thumb;
  private int                           increment;
  private int                           pageIncrement;

  public SlidingNumberEditorComposite(ChartWizardContext context, Composite parent, int style, String unitString, EObject eParent, String property, double value,
          double minimum, double maximum, double multiple, int thumb, int increment, int pageIncrement) {
    super(parent, SWT.NONE);

    // The slider cannot go below zero, so negative ranges are shifted up by the minimum
    this.offset = minimum < 0 ? minimum : 0.0;
    this.minimum = minimum;
    this.maximum = maximum;
    // Example: minimum -10, maximum 10 gives offset -10, sliderMinimum 0 and sliderMaximum 20.
    // With a multiple of 10, the slider range is 0 to 200.
    this.sliderMinimum = minimum < 0 ? 0.0 : minimum;
    this.sliderMaximum = maximum - offset;
    this.multiple = multiple;
    this.thumb = thumb;
    this.increment = increment;
    this.pageIncrement = pageIncrement;

    GridLayout gl = new GridLayout(2, false);
    gl.verticalSpacing = 0;
    gl.marginBottom = 0;
    gl.marginTop = 0;
    this.setLayout(gl);

    editor = context.getUIFactory().createChartNumberEditor(this, SWT.BORDER, unitString, eParent, property);
    GridData gd = new GridData(GridData.FILL_HORIZONTAL);
    gd.widthHint = 50;
    editor.setLayoutData(gd);
    editor.addModifyListener(this);
    editor.addFocusListener(this);

    slider = context.getUIFactory().createChartSlider(this, SWT.BORDER, eParent, property);
    slider.addFocusListener(this);
    slider.addSelectionListener(this);

    // Runs after both children exist, so the listener guards below let the events this call may
    // trigger through.
    setValue(value);
  }

  // AbstractChartNumberEditor methods

  @Override
  public boolean isSetValue() {
    return editor.isSetValue();
  }

  @Override
  public void unsetValue() {
    editor.unsetValue();
  }

  @Override
  public void setValue(double value) {
    this.value = value;
    this.editor.setValue(value);
    // The int casts truncate. With the range above, a value of -2.5 puts the slider at (-2.5 + 10)
    // * 10 = 75, and a value of 0.25 with offset 0 lands on 2.
    this.slider.setValues((int)((value - offset) * multiple), (int)(sliderMinimum * multiple), (int)(sliderMaximum * multiple), thumb, increment, pageIncrement);
  }

  @Override
  public double getValue() {
    return this.value;
  }

  @Override
  public Text getTextControl() {
    return editor.getTextControl();
  }

  @Override
  public Label getUnitLabel() {
    return editor.getUnitLabel();
  }

  // Not handled
  public void addFractionListener(Listener listener) {
  }

  @Override
  public void addModifyListener(ModifyListener listener) {
    modifyListeners.add(listener);
  }

  public void addSelectionListener(SelectionListener listener) {
    selectionListeners.add(listener);
  }

  @Override
  public void addFocusListener(FocusListener listener) {
    focusListeners.add(listener);
  }

  @Override
  public void setEObjectParent(EObject eParent) {
    editor.setEObjectParent(eParent);
  }

  public void setTooltip(String tooltip) {
    editor.setToolTipText(tooltip);
    slider.setToolTipText(tooltip);
  }

  // Helper methods

  private <T extends TypedEvent> T copyEvent(TypedEvent srcEvent, T destEvent) {
    destEvent.widget = this;
    destEvent.data = srcEvent.data;
    destEvent.display = srcEvent.display;
    destEvent.time = srcEvent.time;
    return destEvent;
  }

  private Event createEvent() {
    Event result = new Event();
    result.widget = this;
    return result;
  }

  /**
   * Only events from the editor or the slider change the value; events from any other widget are
   * ignored.
   */
  private void handleEvent(TypedEvent event) {
    if (event.widget == editor) {
      value = editor.getValue();
      // Typed values outside minimum..maximum are clamped and written back to the text field, so
      // the slider never gets a position outside its range.
      if (value > maximum) {
        value = maximum;
        editor.setValue(value);
      }
      if (value < minimum) {
        value = minimum;
        editor.setValue(value);
      }
      this.slider.setValues((int)((value - offset) * multiple), (int)(sliderMinimum * multiple), (int)(sliderMaximum * multiple), thumb, increment, pageIncrement);
    } else if (event.widget == slider) {
      // Reverses the scaling. A selection of 75 with a multiple of 10 and an offset of -10 gives
      // 75 / 10 - 10 = -2.5.
      value = (slider.getSelection() / multiple) + offset;
      editor.setValue(value);
    }
  }

  // FocusListener methods

  @Override
  public void focusGained(FocusEvent event) {
    // Events that arrive before both children are assigned are dropped. Gaining focus only
    // forwards the event; it does not touch the value.
    if (editor != null && slider != null) {
      if (!focusListeners.isEmpty()) {
        FocusEvent newEvent = copyEvent(event, new FocusEvent(createEvent()));
        for (FocusListener listener : focusListeners) {
          listener.focusGained(newEvent);
        }
      }
    }
  }

  @Override
  public void focusLost(FocusEvent event) {
    if (editor != null && slider != null) {
      // Leaving either child commits its content to the value before listeners are told.
      handleEvent(event);
      if (!focusListeners.isEmpty()) {
        FocusEvent newEvent = copyEvent(event, new FocusEvent(createEvent()));
        for (FocusListener listener : focusListeners) {
          listener.focusLost(newEvent);
        }
      }
    }
  }

  // SelectionListener methods

  @Override
  public void widgetDefaultSelected(SelectionEvent event) {
    if (editor != null && slider != null) {
      handleEvent(event);
      if (!selectionListeners.isEmpty()) {
        SelectionEvent newEvent = copyEvent(event, new SelectionEvent(createEvent()));
        for (SelectionListener listener : selectionListeners) {
          listener.widgetDefaultSelected(newEvent);
        }
      }
    }
  }

  @Override
  public void widgetSelected(SelectionEvent event) {
    if (editor != null && slider != null) {
      // A slider drag reaches this method, updates the text field and is then forwarded as a
      // selection event.
      handleEvent(event);
      if (!selectionListeners.isEmpty()) {
        SelectionEvent newEvent = copyEvent(event, new SelectionEvent(createEvent()));
        for (SelectionListener listener : selectionListeners) {
          listener.widgetSelected(newEvent);
        }
      }
    }
  }

  // ModifyListener methods

  @Override
  public void modifyText(ModifyEvent event) {
    if (editor != null && slider != null) {
      // Each keystroke in the text field re-clamps the value and moves the slider before modify
      // listeners run.
      handleEvent(event);
      if (!modifyListeners.isEmpty()) {
        ModifyEvent newEvent = copyEvent(event, new ModifyEvent(createEvent()));
        for (ModifyListener listener : modifyListeners) {
          listener.modifyText(newEvent);
        }
      }
    }
  }

}
