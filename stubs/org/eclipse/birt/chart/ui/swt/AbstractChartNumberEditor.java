// Stand-in for the chart designer's base class of number editors.
package org.eclipse.birt.chart.ui.swt;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public abstract class AbstractChartNumberEditor extends Composite {

  public AbstractChartNumberEditor(Composite parent, int style) {
    super(parent, style);
  }

  public abstract boolean isSetValue();

  public abstract void unsetValue();

  public abstract void setValue(double value);

  public abstract double getValue();

  public abstract Text getTextControl();

  public abstract Label getUnitLabel();

  public abstract void addModifyListener(ModifyListener listener);

  public abstract void setEObjectParent(EObject eParent);

}
