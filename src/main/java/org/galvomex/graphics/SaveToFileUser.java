/*
 * Provides the Swing panel through which an image computed by the inherited algorithm thread is
 * sized, rendered and written to disk. The constructor builds the form and starts a daemon watcher
 * thread. Each edit or button press goes through actionPerformed, which updates a field or
 * resolution and then calls setControls, which recomputes mNewImageSize and redisplays every size
 * in the chosen unit. Start hands mNewImageSize to the algorithm. The result comes back through
 * setOffscreenImage, which enables Save. notifyWatchingThread and interruptWatchingThread start
 * and stop progress polling, and destroy, called when the dialog closes, shuts all of it down.
 */
package org.galvomex.graphics;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import org.galvomex.io.GalvomexIO;
import org.galvomex.plugin.ProgressStatistics;
import org.galvomex.utils.ExecutionMode;
import org.galvomex.utils.Utils;

/**
 * Amikor bezarjuk a dialog panelt, akkor a szal is
 * leallitodik, lasd destroy()
 */

public class SaveToFileUser extends GraphicsUser
                            implements ActionListener, ItemListener
{
    /**
     * Input image size in pixels, copied from the constructor argument and never changed
     * afterwards.
     */
    private Dimension mImageSize = new Dimension();
    /**
     * Requested output size in pixels, recomputed by setControls as multiplier times original
     * size; Start passes it to the algorithm and setOffscreenImage uses it to interpret the
     * returned pixels.
     */
    private Dimension mNewImageSize = new Dimension();
    /**
     * Output resolution is always stored in pixels per inch, whichever unit is displayed; the cm
     * view converts on the way in and out.
     */
    private int       mOutpPixPerInch = 360;
    private BufferedImage mOffscreenImage   = null;
    /**
     * Centimetres per inch, used to convert between pix/in and pix/cm.
     */
    final double      mInchToCmRatio = 2.54;

    private Thread    mUpdateProgressIndicatorThread;
    /**
     * Set by destroy before the watcher is interrupted, so the watcher can tell a shutdown
     * interrupt from an end-of-run interrupt.
     */
    private boolean   mPanelIsDestroyed = false;

    /*
     * gui components
     */
    JLabel mInputText                     = new JLabel();
    /**
     * Unit selector whose items are the literals "pix", "in" and "cm"; setControls and
     * actionPerformed branch on the selected one.
     */
    JComboBox mDimension                  = null;
    JTextField mMultiplierX               = new JTextField("1.000");
    JTextField mMultiplierY               = new JTextField("1.000");
    JTextField mOutpResolutionText        = new JTextField("300");
    JLabel mOutpResolutionDimension       = new JLabel();
    JCheckBox mPreserveRatio              = new JCheckBox("Preserve ratio");
    JLabel mOriginalWidth                 = new JLabel();
    JLabel mOriginalHeight                = new JLabel();
    JTextField mNewWidth                  = new JTextField();
    JTextField mNewHeight                 = new JTextField();
    JPanel mResolutionPanel               = new JPanel();
    /**
     * Dialog hosting this panel, set by setOwner; changing the unit resizes it, so it must be set
     * before the unit combo is used.
     */
    JDialog mOwner                        = null;
    JProgressBar mProgress                = new JProgressBar();
    JButton mStartButton                  = new JButton("Start");
    JButton mStopButton                   = new JButton("Stop");
    JButton mSaveButton                   = new JButton("Save As");
    JComboBox mFileFormatCombo            = null;

    public SaveToFileUser(Dimension d)
    {
        // init original dimension
        mImageSize.width  = d.width ;
        mImageSize.height = d.height ;

        /*
         * Input
         */
        JPanel inputPanel = new JPanel();
        inputPanel.setBorder(
            BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
                "Input:"));
        mInputText.setText("" + d.width + "/" + d.height + " pixels");
        inputPanel.add(mInputText);

        /*
         * resolution panel
         */
        mResolutionPanel.add(new JLabel("Output resolution:"));
        mResolutionPanel.add(mOutpResolutionText);
        // Text fields fire actionPerformed only on Enter, which is why the notice below tells the
        // user to press Enter after each edit.
        mOutpResolutionText.addActionListener(this);
        mResolutionPanel.add(mOutpResolutionDimension);

        /*
         * output dimension panel
         */

        JPanel dPanel = new JPanel();
        dPanel.add(new JLabel("Dimension"));
        String []dimensions =
            {
                "pix",
                "in",
                "cm"
            };
        mDimension = new JComboBox(dimensions);
        mDimension.setSelectedIndex(0);
        mDimension.addActionListener(this);
        dPanel.add(mDimension);

        JPanel preservePanel = new JPanel();
        mPreserveRatio.addItemListener(this);
        // Selecting after adding the listener fires itemStateChanged once during construction,
        // before the layout is complete.
        mPreserveRatio.setSelected(true);
        preservePanel.add(mPreserveRatio);

        JPanel ldPanel = new JPanel();
        ldPanel.setLayout( new BoxLayout(ldPanel, BoxLayout.Y_AXIS) );
        ldPanel.add(dPanel);
        ldPanel.add(mResolutionPanel);
        ldPanel.add(preservePanel);

        /*
         * original size
         */
        JPanel originalWidthPanel = new JPanel();
        originalWidthPanel.add(new JLabel("Width:"));
        originalWidthPanel.add(mOriginalWidth);
        JPanel originalHeightPanel = new JPanel();
        originalHeightPanel.add(new JLabel("Height:"));
        originalHeightPanel.add(mOriginalHeight);

        JPanel originalPanel = new JPanel();
        originalPanel.setBorder(
            BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
                "Original Size:"));
        originalPanel.setLayout(
                new BoxLayout(originalPanel, BoxLayout.Y_AXIS) );
        originalPanel.add(originalWidthPanel);
        originalPanel.add(originalHeightPanel);

        /*
         * multiplier
         */
        JPanel widthRatioPanel = new JPanel();
        widthRatioPanel.add(new JLabel("  *  "));

        widthRatioPanel.add(mMultiplierX);
        mMultiplierX.addActionListener(this);

        JPanel heightRatioPanel = new JPanel();
        heightRatioPanel.add(new JLabel("  *  "));
        heightRatioPanel.add(mMultiplierY);
        mMultiplierY.addActionListener(this);


        JPanel ratioPanel = new JPanel();
        ratioPanel.setBorder(
            BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
                "Multiplier:"));
        ratioPanel.setLayout( new BoxLayout(ratioPanel, BoxLayout.Y_AXIS) );
        ratioPanel.add(widthRatioPanel);
        ratioPanel.add(heightRatioPanel);

        /*
         * new size
         */
        JPanel newWidthPanel = new JPanel();
        newWidthPanel.add(new JLabel(" = "));
        newWidthPanel.add(mNewWidth);
        mNewWidth.addActionListener(this);

        JPanel newHeightPanel = new JPanel();
        newHeightPanel.add(new JLabel(" = "));
        newHeightPanel.add(mNewHeight);
        mNewHeight.addActionListener(this);

        JPanel newPanel = new JPanel();
        newPanel.setBorder(
            BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
                "New Size"));
        newPanel.setLayout( new BoxLayout(newPanel, BoxLayout.Y_AXIS) );
        newPanel.add(newWidthPanel);
        newPanel.add(newHeightPanel);

        /*
         * Left/Mid/Right panels
         */
        JPanel lmrPanel = new JPanel();
        lmrPanel.add(originalPanel);
        lmrPanel.add(ratioPanel);
        lmrPanel.add(newPanel);

        /*
         * notice
         */
        JPanel noticePanel = new JPanel();
        noticePanel.add(
            new JLabel("To recalculate press Enter every time you edit a number!"));

        /*
         * Output Panel
         */
        JPanel outputPanel = new JPanel();
        outputPanel.setBorder(
            BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
                "Output"));
        outputPanel.setLayout( new BoxLayout(outputPanel, BoxLayout.Y_AXIS) );
        outputPanel.add(ldPanel);



        outputPanel.add(lmrPanel);
        outputPanel.add(noticePanel);

        /*
         * progress panel
         */
        JPanel progressPanel = new JPanel();
        progressPanel.setBorder(
            BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
                "Image progress:"));
        mProgress.setStringPainted(true);
        progressPanel.add(mProgress);

        /*
         * start/stop panel
         */
        JPanel ssPanel = new JPanel();
        ssPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        ssPanel.add(mStartButton);
        mStartButton.addActionListener(this);
        ssPanel.add(mStopButton);
        mStopButton.addActionListener(this);

        /*
         * save panel
         */
        JPanel saveAsPanel = new JPanel();
        saveAsPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        saveAsPanel.add(mSaveButton);
        mSaveButton.addActionListener(this);
        // Save stays disabled until an image has been delivered through setOffscreenImage, so
        // mOffscreenImage is not null when Save is pressed.
        mSaveButton.setEnabled(false);

        // Lists every format name known to the installed ImageIO writers, which can include the
        // same format under several spellings or cases; the chosen name is used both as the file
        // extension and as the writer name.
        String fileFormatList[] = javax.imageio.ImageIO.getWriterFormatNames ();
        DefaultComboBoxModel fileFormatModel = new DefaultComboBoxModel(fileFormatList);
        mFileFormatCombo = new JComboBox(fileFormatModel);
        saveAsPanel.add(mFileFormatCombo);

        /*
         * save / start / stop panel
         */
        JPanel bottomButtonPanel = new JPanel();
        bottomButtonPanel.add(ssPanel);
        bottomButtonPanel.add(saveAsPanel);

        // add components to dialog panel
        setLayout( new BoxLayout(this, BoxLayout.Y_AXIS) );
        add(inputPanel);
        add(outputPanel);
        add(progressPanel);
        add(bottomButtonPanel);

        /*
         * set controls
         */
        setControls((String)mDimension.getSelectedItem());

        /*
         * initialize and start the thread that will retrieve the
         * values from the algorithm to update the progressbar
         */
        mUpdateProgressIndicatorThread = new Thread()
            {
                // Waits until notifyWatchingThread wakes it, then copies the algorithm's progress
                // into the bar every 50 ms until interrupted, then waits again. An interrupt while
                // waiting ends the thread only when the panel has been destroyed.
                public void run()
                {
                    while (true)
                    {
                        try
                        {
                            if( mPanelIsDestroyed )
                                return;
                            // Inside this anonymous class, this is the thread object itself, the
                            // same monitor notifyWatchingThread locks, so the notify reaches this
                            // wait.
                            synchronized( this )
                            {
                                wait();
                            }
                        }
                        catch( InterruptedException ie )
                        {
                            if( mPanelIsDestroyed )
                                return;
                            continue;
                        }
                        // interrupted() clears the flag when it returns true, so the next pass of
                        // the outer loop can wait again instead of returning at once.
                        while( ! interrupted() )
                        {
                            ProgressStatistics ps =
                                mAlgorithmThread.getProgressStatistics();
                            mProgress.setMaximum(ps.mMaxValue);
                            // The value is wrapped into the current maximum while polling;
                            // interruptWatchingThread sets the unwrapped final value.
                            mProgress.setValue(ps.mCurrentValue%ps.mMaxValue);
                            try
                            {
                                sleep(50);
                            }
                            catch( InterruptedException e )
                            {
                                // sleep clears the interrupt status when it throws, so it is set
                                // again here; otherwise the polling loop would never end.
                                interrupt();
                            }
                        }
                    }
                }
            };
            // As a daemon the watcher does not keep the JVM alive if destroy is never called.
            mUpdateProgressIndicatorThread.setDaemon(true);
            mUpdateProgressIndicatorThread.start();
    }

    /**
     * Rebuilds every displayed size from the multiplier fields and the resolution. In pix mode the
     * resolution field is hidden and raw pixel counts are shown. Otherwise pixel counts are
     * divided by pixels per unit. For example, with 360 pix/in, a 720 px wide image and multiplier
     * 1.5, the new width is 1080 px, shown as 2 in original and 3 in new. In cm mode pixPerUnit is
     * 360/2.54 ≈ 141.73 and the field shows 142.
     */
    void setControls(String dimension)
    {
        try
        {
            double mx = Double.valueOf(mMultiplierX.getText().trim());
            double my = Double.valueOf(mMultiplierY.getText().trim());
            double pixPerUnit = 1;

            // With ratio preservation the Y multiplier can only be changed by copying from X.
            if( mPreserveRatio.isSelected() )
                mMultiplierY.setEnabled(false);
            else
                mMultiplierY.setEnabled(true);

            // The cast truncates, for example 1.333 × 100 = 133.3 gives 133 px.
            mNewImageSize.width  = (int)(mx * mImageSize.width );
            mNewImageSize.height = (int)(my * mImageSize.height);

            if( dimension == "pix" )
            {
                mOutpResolutionText.setVisible (false);
                mOutpResolutionDimension.setText("N/A");

                mOriginalWidth.setText(
                    "   " + mImageSize.width );
                mOriginalHeight.setText(
                    "   " + mImageSize.height);
                mNewWidth.setText(
                    "   " + mNewImageSize.width );
                mNewHeight.setText(
                    "   " + mNewImageSize.height);
                return;
            }
            else if( dimension == "in" )
            {
                mOutpResolutionText.setText(" " + mOutpPixPerInch);
                mOutpResolutionDimension.setText("pix/in");
                pixPerUnit = mOutpPixPerInch;
            }
            else if( dimension == "cm" )
            {
                mOutpResolutionText.setText(
                    " " + Math.round(mOutpPixPerInch/mInchToCmRatio));
                mOutpResolutionDimension.setText("pix/cm");
                pixPerUnit = mOutpPixPerInch/mInchToCmRatio;
            }

            mOutpResolutionText.setVisible(true);

            mOriginalWidth.setText(
                Utils.trimDouble("   " + mImageSize.width/pixPerUnit ,
                                  2));
            mOriginalHeight.setText(
                Utils.trimDouble("   " + mImageSize.height/pixPerUnit,
                                  2));
            mNewWidth.setText(
                Utils.trimDouble("   " + mNewImageSize.width/pixPerUnit ,
                                  2));
            mNewHeight.setText(
                Utils.trimDouble("   " + mNewImageSize.height/pixPerUnit,
                                  2));
        }
        catch (NumberFormatException nfe)
        {
            // A non-numeric multiplier leaves mNewImageSize and all labels as they were.
            JOptionPane.showMessageDialog( this,
                                           "Invalid number...",
                                           "",
                                           JOptionPane.ERROR_MESSAGE);
        }
    }
    public void setOwner(JDialog o)
    {
        mOwner = o;
    }

    /**
     * Every event first parses the original width and height back from their labels, which hold
     * values in the current unit. The source-specific branch then runs, and setControls recomputes
     * the display. A NumberFormatException from any parse skips setControls and shows an error.
     */
    public void actionPerformed (ActionEvent e)
    {
        try
        {
            Object obj = e.getSource();
            // get dimension
            String dim = (String)mDimension.getSelectedItem();
            // get original dimension
            double original_width =
                Double.valueOf(mOriginalWidth.getText().trim());
            double original_height =
                Double.valueOf(mOriginalHeight.getText().trim());

            if( obj == mDimension )
            {
                // Switching to in or cm reveals the resolution field, so the owner dialog is
                // widened by 10 pixels to fit it; mOwner must already be set.
                if( dim != "pix" )
                {
                    mOwner.setSize(
                        mOwner.getSize().width+10, mOwner.getSize().height);
                    revalidate();
                }
            }
            else if( obj == mOutpResolutionText )
            {
                // In in mode the typed value is taken directly as pixels per inch.
                int p = Integer.valueOf(mOutpResolutionText.getText().trim());
                // An unchanged value keeps the resolution; a new one is rounded, not truncated.
                if( dim == "cm" )
                    p = (p == Math.round(mOutpPixPerInch/mInchToCmRatio)) ? mOutpPixPerInch
                        : (int)Math.round(p*mInchToCmRatio);
                mOutpPixPerInch = p ;
            }
            else if( obj == mMultiplierX )
            {
                if( mPreserveRatio.isSelected() )
                {
                    mMultiplierY.setText(mMultiplierX.getText());
                }
            }
            else if( obj == mMultiplierY )
            {
            }
            else if( obj == mNewWidth )
            {
                // The new and original values are in the same unit, so the unit cancels, for
                // example 3 in typed against 2 in original gives multiplier 1.5; setControls then
                // turns the multiplier back into pixels.
                double nw = Double.valueOf (mNewWidth.getText().trim());
                mMultiplierX.setText (
                    Utils.trimDouble(""+nw/original_width,2));
                if( mPreserveRatio.isSelected() )
                {
                    mMultiplierY.setText (
                        Utils.trimDouble(""+nw/original_width,2));
                }
            }
            else if( obj == mNewHeight )
            {
                double nh = Double.valueOf (mNewHeight.getText().trim());
                mMultiplierY.setText (
                    Utils.trimDouble(""+nh/original_height,2));
                if( mPreserveRatio.isSelected() )
                {
                    mMultiplierX.setText (
                        Utils.trimDouble(""+nh/original_height,2));
                }
            }
            else if( obj == mStartButton )
            {
                // The previous result is dropped and Save disabled first, so a stale image cannot
                // be saved while a new run is in progress.
                mOffscreenImage = null;
                Runtime.getRuntime().gc();
                mSaveButton.setEnabled(false);
                mAlgorithmThread.subjectChanged();
                // Starts the run with mNewImageSize as it stood after the last successful
                // setControls.
                recalculateAndRepaint();
            }
            else if( obj == mStopButton )
            {
                // Pauses the algorithm; the watcher keeps polling until interruptWatchingThread is
                // called.
                mAlgorithmThread.goToWait();
            }
            else if( obj == mSaveButton )
            {
                String fileName = null;
                JFileChooser fileChooser = new JFileChooser();
                try
                {
                    fileChooser.setCurrentDirectory(
                            new File( ExecutionMode.getGalvomexPath() ) );
                }
                catch( Exception er )
                {
                    GalvomexIO.err.println(er);
                    return;
                }
                if( fileChooser.showSaveDialog( null ) ==
                    JFileChooser.APPROVE_OPTION )
                {
                    File file = fileChooser.getSelectedFile();
                    if( file != null )
                        fileName = file.getAbsolutePath().replaceFirst("\\.[^\\/\\.]*$","");
                }
                if( fileName == null )
                {
                    return;
                }
                final File vFile = new File( fileName + "." +
                    (String)mFileFormatCombo.getSelectedItem() );

                // Anything but an explicit Yes, including Cancel or closing the prompt, aborts the
                // save.
                if( vFile.exists() )
                {
                    if (javax.swing.JOptionPane
                            .showConfirmDialog(this,"The file exists. Do you want to override?")
                            !=
                        JOptionPane.YES_OPTION )
                        return;
                }
                // The write runs off the event thread so the dialog stays responsive.
                // ImageIO.write returns false when no writer accepts the image for this format,
                // and that is turned into an IOException so it is reported like any other failure.
                new Thread ()
                {
                    public void run ()
                    {
                        try
                        {
                            if( !ImageIO.write(
                                mOffscreenImage,
                                (String)mFileFormatCombo.getSelectedItem(),
                                vFile) )
                                throw new java.io.IOException( "No writer for this image" );
                        }
                        catch( Exception oe )
                        {
                            GalvomexIO.err.println(oe);
                            JOptionPane.showMessageDialog( null, vFile + " was not saved: " + oe,
                                                           "", JOptionPane.ERROR_MESSAGE );
                        }
                    }
                }.start();
            }
            // Also runs after button presses, so the display always reflects the current fields.
            setControls(dim);
        }
        catch (NumberFormatException nfe)
        {
            JOptionPane.showMessageDialog( this,
                                           "Invalid number...",
                                           "",
                                           JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Turning preservation on copies X into Y so both axes scale alike; setControls then enables
     * or disables the Y field to match.
     */
    public void itemStateChanged( ItemEvent e )
    {
        if( mPreserveRatio.isSelected() )
        {
            mMultiplierY.setText(mMultiplierX.getText());
        }
        setControls((String)mDimension.getSelectedItem());
    }

    public void setStop()
    {
    }

    /**
     * Called to start progress polling; it must hold the thread's monitor, as Object.notify
     * requires.
     */
    public void notifyWatchingThread()
    {
        synchronized( mUpdateProgressIndicatorThread )
        {
            mUpdateProgressIndicatorThread.notify();
        }
    }

    /**
     * Ends polling and writes the final value without the modulo, so a run that finished at 100 of
     * 100 shows a full bar rather than 0.
     */
    public void interruptWatchingThread()
    {
        mUpdateProgressIndicatorThread.interrupt();
        ProgressStatistics ps = mAlgorithmThread.getProgressStatistics();
        mProgress.setMaximum(ps.mMaxValue);
        mProgress.setValue(ps.mCurrentValue);
    }

    public void setOffScreenOrigin(int x, int y)
    {
    }

    /**
     * The flag is set before the interrupt so the watcher's catch block sees it and returns. The
     * algorithm is asked to stop first, and the image reference is released.
     */
    protected void destroy()
    {
        mAlgorithmThread.requestStop();
        mPanelIsDestroyed = true;
        mUpdateProgressIndicatorThread.interrupt();
        mOffscreenImage = null;
    }

    public void setOffscreenImage(BufferedImage bi)
    {
        mOffscreenImage = bi;
        mSaveButton.setEnabled(true);
    }

    /**
     * Expects width × height packed RGB pixels in row order with a scan width equal to the width,
     * sized by mNewImageSize. Changing the size fields between Start and delivery would make the
     * array and the size disagree. The copy into TYPE_INT_RGB drops any alpha.
     */
    public void setOffscreenImage(int []pixels)
    {
        Image image =
            createImage( new MemoryImageSource(
                             mNewImageSize.width, mNewImageSize.height, pixels, 0,
                                    mNewImageSize.width) );
        mOffscreenImage = new BufferedImage( mNewImageSize.width, mNewImageSize.height,
                                             BufferedImage.TYPE_INT_RGB );
        mOffscreenImage.getGraphics().drawImage(image,0,0,this);
        mSaveButton.setEnabled(true);
    }

    public void recalculateAndRepaint()
    {
        mAlgorithmThread.restart( mNewImageSize );
    }

    public JPopupMenu getPopUp()
    {
        // A new empty menu is returned on every call, so this panel offers no context actions.
        return new JPopupMenu();
    }

    public boolean imageUpdate(
            Image img,
            int infoflags,
            int x,
            int y,
            int width,
            int height )
    {
        // Returning true tells the image producer that further updates are still wanted.
        return true;
    }

    /*
     * Shows this panel in a non-modal dialog; closing the dialog
     * destroys the panel.
     */
    public void showDialog(Dialog owner)
    {

        final JDialog newDialog = new JDialog(owner, false);
        newDialog.addWindowListener(
            new java.awt.event.WindowAdapter()
            {
                public void windowClosing(java.awt.event.WindowEvent e)
                {
                    destroy();
                }
            }
        );
        // Setting the owner first lets a later unit change resize this dialog.
        setOwner(newDialog);

        newDialog.getContentPane().add(this);
        // pack sizes the dialog to the panel's preferred size before it is shown.
        newDialog.pack();
        newDialog.setVisible(true);
    }
}
