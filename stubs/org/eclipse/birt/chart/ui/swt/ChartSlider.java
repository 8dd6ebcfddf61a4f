// Stand-in for the chart designer's slider: a plain SWT slider.
package org.eclipse.birt.chart.ui.swt;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Slider;

public class ChartSlider extends Slider {

  public ChartSlider(Composite parent, int style) {
    super(parent, style);
  }

  @Override
  protected void checkSubclass() {
  }

}
