// Stand-in for the chart designer's wizard context: hands out its UI factory.
package org.eclipse.birt.chart.ui.swt.wizard;

import org.eclipse.birt.chart.ui.swt.ChartUIFactory;

public class ChartWizardContext {

  private ChartUIFactory uiFactory = new ChartUIFactory();

  public ChartUIFactory getUIFactory() {
    return uiFactory;
  }

}
