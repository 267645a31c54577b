/*
 * Lets the user nudge the value of a zero-argument DefinedFunction with a slider that springs back
 * to the centre. Dragging adds a share of an upper or lower tolerance to the value held when the
 * drag began, stores the result as a constant node and notifies the function's listeners. showAll
 * builds one scrollable dialog of controllers from an argument list, and showDialog shows a single
 * one. Each open dialog sits in the static sLiveControllers list until the user closes it or
 * closeAll disposes of it.
 */
package org.galvomex.graphics.utils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.galvomex.Scripting;
import org.galvomex.function.ComplexFunctionException;
import org.galvomex.function.DefinedFunction;
import org.galvomex.function.FunctionHelper;
import org.galvomex.interpreter.SimpleNode;
import org.galvomex.interpreter.symbtable.SymbolTable;
import org.galvomex.io.GalvomexIO;
import org.galvomex.utils.Utils;
import org.netlib.math.complex.Complex;

public class VariableController extends JPanel implements ActionListener, ChangeListener {

    protected DefinedFunction mVar;

    /**
     * Position p scales the tolerance: it adds p percent of the matching tolerance to the value
     * captured when dragging began.
     */
    protected JSlider mSlider = new JSlider(-100, 100, 0);

    protected JTextField mPosTolerance = new JTextField("5.00");

    /**
     * Holds the lower tolerance as a non-positive number; stateChanged negates it, so the default
     * -5.00 lets the value fall by up to 5.
     */
    protected JTextField mNegTolerance = new JTextField("-5.00");

    protected JLabel mVarLabel = new JLabel(":");

    protected Scripting mScripting = new Scripting();

    /**
     * mIsChanging marks a drag in progress, so mValueBeforeChange is captured only on its first
     * event and every step is offset from that value, not from the previous step.
     */
    protected boolean mIsChanging = false;

    protected double mValueBeforeChange;

    /**
     * showAll's content pane holds a JScrollPane, so mPanel keeps the panel of controllers
     * reachable for closeAll.
     */
    public static class ControlerDialog extends JDialog {
        public JPanel mPanel;

        public ControlerDialog(JPanel pPanel) {
            mPanel = pPanel;
        }

    }

    public VariableController() {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        add(mVarLabel, BorderLayout.CENTER);
        add(mNegTolerance, BorderLayout.WEST);
        add(mPosTolerance, BorderLayout.EAST);
        add(mSlider, BorderLayout.SOUTH);
        mSlider.addChangeListener(this);
        mPosTolerance.addActionListener(this);
        mNegTolerance.addActionListener(this);

    }

    public DefinedFunction setVariable(DefinedFunction pVar) throws Exception {
        // Returns the replaced function, except that a null pVar returns null and leaves the label
        // untouched; the label shows the real part of the function's value with no arguments.
        DefinedFunction old = mVar;

        mVar = pVar;

        if (mVar == null)
            return null;

        mVarLabel.setText(" " + pVar.getName() + " = " + Utils.trimDouble(String.valueOf(mVar.invoke(null).re), 3));
        return old;
    }

    /**
     * The tolerance fields are read on each slider event in stateChanged, so Enter in them needs
     * no action here.
     */
    public void actionPerformed(ActionEvent e) {

    }

    public void stateChanged(ChangeEvent e) {
        // Events come from the slider and also from a watched function, since showAll registers
        // controllers with addChangeListener; a non-slider event only refreshes the label.
        Object o = e.getSource();
        try {
            double d = mVar.invoke(null).re;
            if (o == mSlider) {
                if (mSlider.getValueIsAdjusting()) {
                    //This is the beginning of change or in progress
                    if (!mIsChanging) {
                        mIsChanging = true;
                        mValueBeforeChange = d;
                    }
                    //compute value
                    int val = mSlider.getValue();
                    double tol;
                    if (val > 0) {
                        // A wrong-signed or non-numeric field throws before the function is
                        // touched, so that event changes nothing.
                        tol = Double.valueOf(mPosTolerance.getText()).doubleValue();
                        if (tol < 0)
                            throw new Exception("Negative tolerance.");
                    } else {
                        tol = -Double.valueOf(mNegTolerance.getText()).doubleValue();
                        if (tol < 0)
                            throw new Exception("Positive tolerance.");
                    }
                    // Example: value 2 at drag start, upper tolerance 5, slider 40 gives 2 +
                    // 40*5/100 = 4; at -40 the negated lower field (5) gives 2 - 2 = 0.
                    d = mValueBeforeChange + ((double) val * tol) / 100;
                    //Change the vars value
                    mVar.setRoot(new SimpleNode(new Complex(d, 0)));
                    mVar.notifyListeners();
                } else {
                    mIsChanging = false;
                    //set slider back to the center
                    EventQueue.invokeLater(new Runnable() {

                        public void run() {
                            mSlider.setValue(0);
                        }

                    });

                }

            }

            mVarLabel.setText(" " + mVar.getName() + " = " + Utils.trimDouble(String.valueOf(d), 3));
        } catch (Exception ex) {
            // A null variable, bad tolerance text or failing invoke all land here: the error is
            // printed and the label keeps its old text.
            GalvomexIO.err.println(ex);
        }

    }

    @SuppressWarnings("unchecked")
    public static Complex showAll(Complex[] pDFArray) throws Exception {
        final Complex theResult = new Complex();
        // get the table into which we do listen symbol changes
        SymbolTable vSymbols = SymbolTable.Factory.getTheTable();
        // A null or empty array returns zero without opening a dialog.
        if (pDFArray == null || pDFArray.length == 0)
            return theResult;

        final JPanel vPanel = new JPanel();
        vPanel.setLayout(new BoxLayout(vPanel, BoxLayout.Y_AXIS));
        // we put all the variable controllers here in the BoxLayout

        VariableController vLastCtrl = null;
        // Entries are read in order: each zero-argument function gets a controller, and any other
        // entry becomes the tolerance of the last one made. Example: [a, 0.5, b] gives a with ±0.5
        // and b with the default ±5, and returns re = 2, the number of controllers.
        for (int k = 0; k < pDFArray.length; k++) {
            try {
                DefinedFunction theNextDef = FunctionHelper.ensureDefinedFunction(pDFArray[k]);

                if (theNextDef.getNumberOfArguments() != 0)
                    throw new ComplexFunctionException("Can override only variables.");
                vLastCtrl = new VariableController();
                vLastCtrl.setVariable(theNextDef);
                theNextDef.addChangeListener(vLastCtrl);
                vPanel.add(vLastCtrl);
                theResult.re++;
            } catch (ComplexFunctionException ex) {
                // a non-variable argument is the tolerance for the preceding variable
                double vTolerance = FunctionHelper.ensureComplex(pDFArray[k]).re;
                // These throws leave the catch and so end showAll; a second tolerance in a row
                // overwrites the first.
                if (vTolerance < 0)
                    throw new ComplexFunctionException("Negative tolerance");
                if (vLastCtrl == null)
                    throw new ComplexFunctionException("A tolerance must follow a variable.");
                vLastCtrl.mNegTolerance.setText(String.valueOf(-vTolerance));
                vLastCtrl.mPosTolerance.setText(String.valueOf(vTolerance));

            }

        }
        // end of for cycle
        final JScrollPane theScroll = new JScrollPane(vPanel);
        final ControlerDialog vDialog = new ControlerDialog(vPanel);
        vDialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // vPanel holds only VariableControllers, so the cast holds; removal errors are
                // ignored and the count is only logged.
                Component[] vControls = vPanel.getComponents();
                int vListenersRemoved = 0;
                for (int i = 0; i < vControls.length; i++) {
                    try {
                        vListenersRemoved += vSymbols.removeChangeListener((ChangeListener) vControls[i]);
                    } catch (Exception ex) {
                    }
                }
                sLiveControllers.remove(vDialog);
                GalvomexIO.info.println("Listeners removed:" + vListenersRemoved);
            }
        });

        vDialog.getContentPane().add(theScroll);
        vDialog.setSize(150, 350);
        vDialog.pack();
        vDialog.setTitle("Var Control...");

        // The dialog is modeless, so setVisible returns at once and the dialog is registered for
        // closeAll while still open.
        vDialog.setVisible(true);
        sLiveControllers.add(vDialog);

        return theResult;
    }

    public static VariableController showDialog(DefinedFunction pVar) throws Exception {
        final VariableController vControler = new VariableController();
        // Unlike showAll, this does not add the controller as a listener of pVar, so only slider
        // moves refresh its label.
        vControler.setVariable(pVar);
        final JDialog vDialog = new JDialog();
        vDialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                sLiveControllers.remove(vDialog);
                try {
                    int vListenersRemoved = SymbolTable.Factory.getTheTable().removeChangeListener(vControler);
                    GalvomexIO.info.println("Listeners removed:" + vListenersRemoved);
                } catch (Exception ex) {
                }
            }
        });
        vDialog.getContentPane().add(vControler);
        vDialog.setSize(100, 200);
        vDialog.pack();
        vDialog.setVisible(true);
        sLiveControllers.add(vDialog);
        return vControler;
    }

    @SuppressWarnings("unchecked")
    protected static Vector<JDialog> sLiveControllers = new Vector<JDialog>();

    public static int closeAll() {
        int vAllListeners = 0;
        int vSize = sLiveControllers.size();
        for (int i = 0; i < vSize; i++) {
            JDialog vDlg = sLiveControllers.get(i);
            // dialogs from showDialog hold the controller directly in the content pane
            Component[] vControls = (vDlg instanceof ControlerDialog)
                    ? ((ControlerDialog) vDlg).mPanel.getComponents()
                    : vDlg.getContentPane().getComponents();

            for (int k = 0; k < vControls.length; k++) {
                try {
                    vAllListeners += SymbolTable.Factory.getTheTable().removeChangeListener((ChangeListener) vControls[k]);
                } catch (Exception ex) {
                    System.out.println(ex);
                }
            }
            // dispose does not fire windowClosing, so the per-dialog handlers do not run; this
            // loop removes the listeners itself and the list is cleared afterwards.
            vDlg.dispose();
        }

        sLiveControllers.removeAllElements();
        GalvomexIO.info.println("Listeners removed:" + vAllListeners);
        // Returns the number of dialogs closed, not of listeners removed.
        return vSize;
    }

    public static void main(String[] args) throws Exception {
        // With null, setVariable returns early and the dialog shows an empty controller labelled
        // ":".
        showDialog(null);
    }
}
// end VariableController
