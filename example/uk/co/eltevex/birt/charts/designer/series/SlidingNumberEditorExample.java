/*
 * Builds a one-property Ecore model object in memory, shows a SlidingNumberEditorComposite bound
 * to its "width" property in a window, and runs the SWT event loop until the window closes. Each
 * modify or slider selection event prints the editor's value and writes it into the model object,
 * so the object follows what the user types or drags. The test also uses createSeries to get a
 * fresh model object.
 */
package uk.co.eltevex.birt.charts.designer.series;

import org.eclipse.birt.chart.ui.swt.wizard.ChartWizardContext;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens a SlidingNumberEditorComposite in a window, as a series page would, and prints each value
 * it reports.
 */
public class SlidingNumberEditorExample {

  // A model object with one unsettable double property, "width"
  static EObject createSeries() {
    EAttribute width = EcoreFactory.eINSTANCE.createEAttribute();
    width.setName("width");
    width.setEType(EcorePackage.Literals.EDOUBLE);
    // Unsettable lets eIsSet report false until a value is written, and lets eUnset return the
    // property to that state.
    width.setUnsettable(true);
    EClass series = EcoreFactory.eINSTANCE.createEClass();
    series.setName("Series");
    series.getEStructuralFeatures().add(width);
    EPackage pkg = EcoreFactory.eINSTANCE.createEPackage();
    // EcoreUtil.create makes the instance through the factory of the class's package, so the class
    // must belong to one first.
    pkg.getEClassifiers().add(series);
    return EcoreUtil.create(series);
  }

  public static void main(String[] args) {
    Display display = new Display();
    Shell shell = new Shell(display);
    shell.setText("Sliding number editor");
    shell.setLayout(new FillLayout());

    EObject series = createSeries();
    // The test checks this argument list: it shows 2.5 pt, with values held between -10 and 10.
    SlidingNumberEditorComposite editor = new SlidingNumberEditorComposite(new ChartWizardContext(), shell, SWT.NONE, "pt", series, "width", 2.5, -10, 10, 10, 1, 1, 10);
    // The modify and selection listeners do the same work, so both typing and dragging reach the
    // model.
    editor.addModifyListener(event -> report(editor, series));
    editor.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> report(editor, series)));

    shell.pack();
    shell.open();
    while (!shell.isDisposed()) {
      if (!display.readAndDispatch()) {
        display.sleep();
      }
    }
    display.dispose();
  }

  private static void report(SlidingNumberEditorComposite editor, EObject series) {
    System.out.println(editor.getValue());
    // eSet stores the double in the EDOUBLE attribute, which also marks it as set.
    series.eSet(series.eClass().getEStructuralFeature("width"), editor.getValue());
  }

}
