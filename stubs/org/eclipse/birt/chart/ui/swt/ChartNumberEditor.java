// Stand-in for the chart designer's number editor: a text field and a unit label for one property of a model object.
package org.eclipse.birt.chart.ui.swt;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TypedListener;

public class ChartNumberEditor extends AbstractChartNumberEditor {

  private Text    text;
  private Label   unitLabel;
  private EObject eParent;
  private String  property;
  private double  value;

  public ChartNumberEditor(Composite parent, int style, String unitString, EObject eParent, String property) {
    super(parent, SWT.NONE);
    this.eParent = eParent;
    this.property = property;

    GridLayout gl = new GridLayout(2, false);
    gl.marginWidth = 0;
    gl.marginHeight = 0;
    this.setLayout(gl);

    text = new Text(this, style);
    text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    unitLabel = new Label(this, SWT.NONE);
    unitLabel.setText(unitString);

    // Listeners of this editor get the text's events with the editor as the source
    for (int type : new int[] { SWT.Modify, SWT.FocusIn, SWT.FocusOut }) {
      text.addListener(type, event -> notifyListeners(type, new Event()));
    }
  }

  private EStructuralFeature feature() {
    return eParent.eClass().getEStructuralFeature(property);
  }

  @Override
  public boolean isSetValue() {
    return eParent.eIsSet(feature());
  }

  @Override
  public void unsetValue() {
    // Text first, so a listener that writes the value on modify does not set it again
    text.setText("");
    eParent.eUnset(feature());
  }

  @Override
  public void setValue(double value) {
    text.setText(String.valueOf(value));
  }

  @Override
  public double getValue() {
    try {
      value = Double.parseDouble(text.getText());
    } catch (NumberFormatException e) {
      // No number yet, such as an empty field or a lone "-": keep the last value
    }
    return value;
  }

  @Override
  public Text getTextControl() {
    return text;
  }

  @Override
  public Label getUnitLabel() {
    return unitLabel;
  }

  @Override
  public void addModifyListener(ModifyListener listener) {
    addListener(SWT.Modify, new TypedListener(listener));
  }

  @Override
  public void setEObjectParent(EObject eParent) {
    this.eParent = eParent;
  }

  @Override
  public void setToolTipText(String tooltip) {
    text.setToolTipText(tooltip);
  }

}
