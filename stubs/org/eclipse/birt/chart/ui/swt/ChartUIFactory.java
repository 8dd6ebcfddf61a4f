// Stand-in for the chart designer's UI factory: makes its number editors and sliders.
package org.eclipse.birt.chart.ui.swt;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.widgets.Composite;

public class ChartUIFactory {

  public AbstractChartNumberEditor createChartNumberEditor(Composite parent, int style, String unitString, EObject eParent, String property) {
    return new ChartNumberEditor(parent, style, unitString, eParent, property);
  }

  public ChartSlider createChartSlider(Composite parent, int style, EObject eParent, String property) {
    return new ChartSlider(parent, style);
  }

}
