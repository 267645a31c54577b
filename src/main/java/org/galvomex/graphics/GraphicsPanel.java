/*
 * Shows the image that an algorithm thread computes for the plug-in's plane region, and turns
 * scrolling, zoom drags, keys and history requests into changes of that region. paintComponent is
 * driven by mPaintMode: INIT sizes the image and starts the algorithm, RESIZED rescales the
 * corners to the new size, the two zoom modes draw translucent overlays, and CALC_DONE restarts
 * the algorithm after a history restore. A daemon refresh thread waits until notified, then shifts
 * mOffscreenOrigin by mDisplacement and repaints every 50 ms until interrupted.
 * recalculateAndRepaint turns that pixel origin into a plane shift. Each new image pushes a
 * HistoryItem, and the corner button offers "back" once more than one entry exists.
 */
package org.galvomex.graphics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;
import java.util.Stack;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.galvomex.graphics.utils.CornerButton;
import org.galvomex.graphics.utils.GraphicsUtils;
import org.galvomex.interpreter.symbtable.SymbolTable;
import org.galvomex.io.GalvomexIO;
import org.galvomex.math.DoublePoint;
import org.galvomex.plugin.BehaviorBean;
import org.galvomex.plugin.PlugInException;
import org.galvomex.plugin.ThreadState;

/**
 * The GraphicsPanel is responsible for the graphics output. It is able to
 * process zooming, scrolling and history controls.
 */
public class GraphicsPanel
        extends GraphicsUser
        implements ChangeListener {

    //////////////////////////////////////////////////////////////////////////////////

    private Point mOffscreenOrigin = new Point(0, 0);
    /**
     * Pixels added to mOffscreenOrigin on each tick of the refresh thread while scrolling;
     * recalculateAndRepaint zeroes it, which ends the drift.
     */
    private Point mDisplacement = new Point(0, 0); // need for smooth scrolling
    /**
     * Fixed corner of the zoom rectangle; drawZoomRegions does nothing while it is null, and
     * doZoom and both overlays read it.
     */
    private Point mInitialZoomMousePosition = null; // initial point of the zoom mouse movement
    /**
     * Opposite corner of the zoom rectangle: x follows the mouse, y is derived from x so the
     * rectangle keeps the image's aspect ratio.
     */
    private Point mZoomMarkerEndPoint = new Point(0, 0); // the point to the zoom that marks the direction of the zoom
    /**
     * Starts in INIT so the first paint sizes the image and starts the algorithm.
     */
    private int mPaintMode = PAINT_MODE_INIT;

    private static final int PAINT_MODE_INIT = 0;        //before the creation of the graphics
    private static final int PAINT_MODE_NORMAL = 1;            //blit offscreen image
    private static final int PAINT_MODE_ZOOM_IN = 2;        //region for zoom in
    private static final int PAINT_MODE_ZOOM_OUT = 3;        //region for zoom out
    private static final int PAINT_MODE_RESIZED = 5;        //the panel is resized
    private static final int PAINT_MODE_CALC_DONE = 6;        //recalculation is done, so repaint

    //////////////////////////////////////////////////////////////////////////////////

    private BufferedImage mOffscreenImage = null;
    /**
     * Daemon thread started in initializeGraphicsPanel; the thread object is also the monitor it
     * waits on, which notifyWatchingThread and scrollOffscreen notify.
     */
    private Thread mRefreshScreenThread;
    private SliderPanel mOwner;

    //************************************************************

    private class HistoryItem {
        public Dimension frameSize, panelSize;
        public DoublePoint upperLeft, bottomRight;

        //--------------------------------------------------

        public HistoryItem(
                Dimension inFrameSize,
                Dimension inPanelSize,
                DoublePoint inUpperLeft,
                DoublePoint inBottomRight) {
            frameSize = new Dimension(inFrameSize);
            panelSize = new Dimension(inPanelSize);
            upperLeft = new DoublePoint(inUpperLeft.x, inUpperLeft.y);
            bottomRight = new DoublePoint(inBottomRight.x, inBottomRight.y);

        }
    }

    /**
     * The top entry is the view currently shown; processHistory pushes and cornerButtonPressed
     * pops.
     */
    private Stack<HistoryItem> mHistoryStack = new Stack<HistoryItem>();
    /**
     * When false, the next processHistory call skips its push and sets this back to true, so a
     * restored view is not recorded a second time.
     */
    private boolean mAddToHistory = true;


    //************************************************************
    private GraphicsPanelActionListener mActionListener;
    private JPopupMenu mPopUp;

    //////////////////////////////////////////////////////////////////////////////////

    private Integer mStoreKey = null;
    /**
     * Set by destroy before it interrupts the refresh thread, which checks it to exit.
     */
    private boolean mPanelIsDestroyed = false;
    /**
     * Set by repaintAfterPlugInChange; the next RESIZED paint keeps the plug-in's corners instead
     * of rescaling them, then clears it.
     */
    private boolean mIsAfterPlugInChange = false;
    /**
     * Read by the action listener's "Add grid mark" as the screen point to convert into a grid
     * mark.
     */
    public Point mLastPopUpPosition = new Point();
    /**
     * While true, the menu zoom commands skip their default rectangle and zoom to the one already
     * set; doZoom resets it.
     */
    public boolean mIsZooming = false;

    //////////////////////////////////////////////////////////////////////////////////

    GraphicsPanel(SliderPanel inOwner) {
        initializeGraphicsPanel(inOwner);
    }

    //////////////////////////////////////////////////////////////////////////////////

    GraphicsPanel(SliderPanel inOwner, String inPlugInName) throws PlugInException {
        initializeGraphicsPanel(inOwner);
        setPlugIn(inPlugInName);

    }

    //////////////////////////////////////////////////////////////////////////////////

    private void initializeGraphicsPanel(SliderPanel inOwner) {
        // mOwner must be set before the action listener is built, since its constructor reaches
        // the corner button through getOwner().
        mOwner = inOwner;
        // The key returned here is used in the thread names and to remove the panel from
        // GraphicsStore in destroy.
        mStoreKey = GraphicsStore.register(this);

        GraphicsPanelMouseListener lMouseListener = new GraphicsPanelMouseListener(this);
        addMouseListener(lMouseListener);
        addMouseMotionListener(lMouseListener);

        registerPrivateKeyboardActions();

        mActionListener = new GraphicsPanelActionListener(this);

        // Two loops: the outer one blocks until notified, and the inner one moves and repaints the
        // image until the thread is interrupted, after which it blocks again.
        mRefreshScreenThread =
                new Thread() {
                    public void run() {
                        DoublePoint lDeltaPlane = new DoublePoint();
                        Point lDeltaScreen = new Point();
                        while (true) {
                            try {
                                // Checked before each wait, so a panel destroyed while the inner
                                // loop ran makes the thread exit instead of blocking for good.
                                if (mPanelIsDestroyed) return;
                                // Waits on the thread object itself, the same monitor
                                // notifyWatchingThread and scrollOffscreen lock, so one notify
                                // starts one scrolling session.
                                synchronized (this) {
                                    wait();
                                }
                            } catch (InterruptedException e) {
                                // An interrupt while waiting ends the thread only after destroy;
                                // otherwise it waits again.
                                if (mPanelIsDestroyed) return;
                                continue;
                            }

                            // interrupted() also clears the flag, so after this loop ends the
                            // outer loop can wait normally.
                            while (!interrupted()) {
                                // Example: with mDisplacement.x of 5 the image moves 5 pixels
                                // right per tick, about 100 pixels per second at the 50 ms sleep.
                                if ((mDisplacement.x != 0) || (mDisplacement.y != 0)) {
                                    mOffscreenOrigin.x += mDisplacement.x;
                                    mOffscreenOrigin.y += mDisplacement.y;
                                    lDeltaScreen.x = mOffscreenOrigin.x * -1;
                                    lDeltaScreen.y = mOffscreenOrigin.y * -1;
                                    GraphicsUtils.screenToPlane(
                                            mImageSize,
                                            mPlugIn.upperLeft,
                                            mPlugIn.bottomRight,
                                            lDeltaScreen,
                                            lDeltaPlane);


                                }
                                //блиттим картинку
                                repaint();
                                Thread.yield();

                                try {
                                    Thread.sleep(50);
                                } catch (InterruptedException e) {
                                    // sleep clears the interrupt status when it throws, so it is
                                    // set again here for the while test to see and stop the loop.
                                    interrupt();
                                }
                            }
                        }
                    }


                };
        // As a daemon it does not keep the JVM running on its own.
        mRefreshScreenThread.setDaemon(true);
        mRefreshScreenThread.start();
    }

    //////////////////////////////////////////////////////////////////////////////////

    public class KeyPressedAction extends AbstractAction {
        int mKey;

        KeyPressedAction(int key) {
            mKey = key;
        }

        //--------------------------------------------------

        public void actionPerformed(ActionEvent event) {
            // Builds an ActionEvent whose command names the key and hands it to the plug-in, if
            // one is set.
            String lMessage = null;
            switch (mKey) {
                // Any other key would send a null command.
                case KeyEvent.VK_C:
                    lMessage = "VK_C";
                    break;
                case KeyEvent.VK_S:
                    lMessage = "VK_S";
                    break;
            }
            if (mPlugIn != null)
                mPlugIn.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, lMessage));
        }

    }

    /////////////////////////////////////////////////////////////////////////////////

    public void registerPrivateKeyboardActions() {
        // Both keystrokes fire on key press with no modifiers while the panel's window has focus.
        KeyStroke lKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_C, 0, false);
        KeyPressedAction lAction;
        lAction = new KeyPressedAction(KeyEvent.VK_C);
        registerKeyboardAction(lAction, lKeyStroke, WHEN_IN_FOCUSED_WINDOW);


        lKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_S, 0, false);
        lAction = new KeyPressedAction(KeyEvent.VK_S);
        registerKeyboardAction(lAction, lKeyStroke, WHEN_IN_FOCUSED_WINDOW);

    }

    /////////////////////////////////////////////////////////////////////////////////

    public BehaviorBean setPlugIn(String inPlugInName) throws PlugInException {
        // The popup menu is rebuilt for each plug-in; thread names are set after super.setPlugIn
        // returns, since they are built from mAlgorithmThread's name.
        createPopupMenu();
        BehaviorBean lResult = super.setPlugIn(inPlugInName);
        setThreadNames();
        return lResult;
    }

    /////////////////////////////////////////////////////////////////////////////////

    protected void setThreadNames() {
        // Example: an algorithm thread named "calc" and key 7 give "calc_7" and "repaint_calc_7".
        String lBaseName = mAlgorithmThread.getThreadName() + "_" + mStoreKey;
        mAlgorithmThread.setName(lBaseName);
        mRefreshScreenThread.setName("repaint_" + lBaseName);
    }

    /////////////////////////////////////////////////////////////////////////////////

    public void destroy() {
        // Teardown order: unregister the panel, drop the symbol-table listener, stop the
        // algorithm, then end the refresh thread.
        GraphicsStore.remove(mStoreKey);
        // A failure to remove the listener is ignored so the rest of the teardown still runs.
        try {
            GalvomexIO.info.println(
                    "Listeners removed:" +
                            SymbolTable.Factory.getTheTable().removeChangeListener(this));
        } catch (Exception e) {
        }
        mAlgorithmThread.requestStop();
        // The flag must be set before the interrupt so the refresh thread sees it when it wakes.
        mPanelIsDestroyed = true;
        mRefreshScreenThread.interrupt();
    }

    /////////////////////////////////////////////////////////////////////////////////

    public void stateChanged(ChangeEvent event) {
        // Marks the algorithm's subject as changed, then recomputes the view; the Settings action
        // calls this with null.
        mAlgorithmThread.subjectChanged();
        recalculateAndRepaint();
    }

    /////////////////////////////////////////////////////////////////////////////////

    public void notifyWatchingThread() {
        // Wakes the waiting refresh thread, which then repaints every 50 ms until
        // interruptWatchingThread stops it.
        synchronized (mRefreshScreenThread) {
            mRefreshScreenThread.notify();
        }
    }

    /////////////////////////////////////////////////////////////////////////////////

    public void interruptWatchingThread() {
        mRefreshScreenThread.interrupt();
    }

    /////////////////////////////////////////////////////////////////////////////////

    private void createPopupMenu() {
        // Every item shares mActionListener, which dispatches on the item text, so a label change
        // must be matched there.
        mPopUp = new JPopupMenu();
        JMenuItem lMenuItem;

        lMenuItem = new JMenuItem("Zoom in");
        lMenuItem.addActionListener(mActionListener);
        mPopUp.add(lMenuItem);

        lMenuItem = new JMenuItem("Zoom out");
        lMenuItem.addActionListener(mActionListener);
        mPopUp.add(lMenuItem);

        mPopUp.addSeparator();

        lMenuItem = new JMenuItem("Settings...");
        lMenuItem.addActionListener(mActionListener);
        mPopUp.add(lMenuItem);

        lMenuItem = new JMenuItem("Save settings...");
        lMenuItem.addActionListener(mActionListener);
        mPopUp.add(lMenuItem);
        mPopUp.addSeparator();

        lMenuItem = new JMenuItem("Save image to file...");
        lMenuItem.addActionListener(mActionListener);
        mPopUp.add(lMenuItem);
        mPopUp.addSeparator();

        JMenu lSubMenu = new JMenu("Grid");

        lMenuItem = new JMenuItem("Add grid mark");
        lMenuItem.addActionListener(mActionListener);
        lSubMenu.add(lMenuItem);

        lMenuItem = new JMenuItem("Mark the origin");
        lMenuItem.addActionListener(mActionListener);
        lSubMenu.add(lMenuItem);

        lMenuItem = new JMenuItem("Remove last grid mark");
        lMenuItem.addActionListener(mActionListener);
        lSubMenu.add(lMenuItem);

        lMenuItem = new JMenuItem("Remove all grid marks");
        lMenuItem.addActionListener(mActionListener);
        lSubMenu.add(lMenuItem);

        mPopUp.add(lSubMenu);
    }

    /////////////////////////////////////////////////////////////////////////////////

    public Integer getKey() {
        return mStoreKey;
    }

    /////////////////////////////////////////////////////////////////////////////////

    public JPopupMenu getPopUp() {
        return mPopUp;
    }

    /////////////////////////////////////////////////////////////////////////////////

    public SliderPanel getOwner() {
        return mOwner;
    }

    //////////////////////////////////////////////////////////////////////////////////

    public void setOffScreenOrigin(int x, int y) {
        // Sets the pixel offset at which the image is drawn; recalculateAndRepaint turns it into a
        // plane shift.
        mOffscreenOrigin.x = x;
        mOffscreenOrigin.y = y;
    }

    //////////////////////////////////////////////////////////////////////////////////

    public void setOffscreenImage(BufferedImage image) {
        // Replaces the shown image, repaints, and records the current view in history.
        mOffscreenImage = image;

        repaint();
        processHistory();
    }

    //////////////////////////////////////////////////////////////////////////////////

    public void setOffscreenImage(int[] pixels) {
        // pixels is read row by row with a scan width of mImageSize.width, so it needs at least
        // width times height entries.
        Image lImage = createImage(
                new MemoryImageSource(
                        mImageSize.width,
                        mImageSize.height,
                        pixels,
                        0,
                        mImageSize.width));
        // Drawn into an RGB buffer, so any alpha in the pixels is dropped.
        mOffscreenImage = new BufferedImage(
                mImageSize.width,
                mImageSize.height,
                BufferedImage.TYPE_INT_RGB);

        mOffscreenImage.getGraphics().drawImage(lImage,
                0, 0, this);

        processHistory();
    }

    //////////////////////////////////////////////////////////////////////////////////

    private void processHistory() {
        // The HistoryItem constructor copies the frame size, the image size and the corners, so
        // the entry stays fixed.
        if (mAddToHistory) {
            mHistoryStack.push(new HistoryItem(
                    mOwner.getOwner().getSize(),
                    mImageSize,
                    mPlugIn.upperLeft,
                    mPlugIn.bottomRight));
        } else {
            mAddToHistory = true;
        }
        // corner button state: back - history available, disabled - standby
        if (mHistoryStack.size() > 1) {
            mOwner.getCornerButton().setState(CornerButton.State.back);
        } else {
            mOwner.getCornerButton().setState(CornerButton.State.disabled);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////

    /**
     * Restores the view stored in the history when the corner button is pressed.
     */
    public synchronized void cornerButtonPressed() {
        // In state back the current view is popped and the previous one restored and recomputed. In
        // any other state the top entry, the current view, is restored without recomputing.
        mAlgorithmThread.goToWait();
        // The state is read before the button is disabled, since it decides between popping and
        // only peeking.
        int lCurrentState = mOwner.getCornerButton().getState();
        mOwner.getCornerButton().setState(CornerButton.State.disabled);
        // Suppresses the push the next image would cause, so the restored view is not stacked
        // again.
        mAddToHistory = false;

        HistoryItem lHistoryItem = null;
        try {
            if (lCurrentState == CornerButton.State.back)
                mHistoryStack.pop();
            lHistoryItem = mHistoryStack.peek();
        } catch (Exception e) {
        }
        // Values are copied into the plug-in's corner objects rather than sharing the stored ones,
        // so later in-place shifts leave the history entry unchanged.
        mPlugIn.upperLeft.x = lHistoryItem.upperLeft.x;
        mPlugIn.upperLeft.y = lHistoryItem.upperLeft.y;
        mPlugIn.bottomRight.x = lHistoryItem.bottomRight.x;
        mPlugIn.bottomRight.y = lHistoryItem.bottomRight.y;
        mImageSize.width = lHistoryItem.panelSize.width;
        mImageSize.height = lHistoryItem.panelSize.height;

        if (lCurrentState == CornerButton.State.back) {
            // CALC_DONE makes the next paint restart the algorithm with the restored image size.
            mPaintMode = PAINT_MODE_CALC_DONE;
        } else {
            mPaintMode = PAINT_MODE_NORMAL;
            if (mHistoryStack.size() > 1)
                mOwner.getCornerButton().setState(CornerButton.State.back);
            else
                mOwner.getCornerButton().setState(CornerButton.State.disabled);
        }
        // Restores the stored window size; validate lays the window out again so the panel gets
        // that size.
        mOwner.getOwner().setSize(lHistoryItem.frameSize);
        mOwner.getOwner().validate();
        repaint();
    }

    //////////////////////////////////////////////////////////////////////////////////

    public void setStop() {
        // State stop is set only while history exists and recording is enabled.
        if ((!mHistoryStack.empty()) && mAddToHistory)
            mOwner.getCornerButton().setState(CornerButton.State.stop);
    }

    //////////////////////////////////////////////////////////////////////////////////

    public void scrollOffscreen(int inDirection, int inDelta) {
        // The algorithm is paused and the refresh thread woken before the displacement is set;
        // only the axis named by inDirection changes, so the other axis keeps its value.
        mPaintMode = PAINT_MODE_NORMAL;

        mAlgorithmThread.goToWait();
        synchronized (mRefreshScreenThread) {
            mRefreshScreenThread.notify();
        }
        if (inDirection == SwingConstants.HORIZONTAL)
            mDisplacement.x = inDelta;
        else
            mDisplacement.y = inDelta;
    }

    /////////////////////////////////////////////////////////////////////////////

    public void recalculateAndRepaint() {
        // Nothing can be recomputed before the first paint has sized the image.
        if (mPaintMode == PAINT_MODE_INIT) return;
        // Zeroing the displacement stops the refresh thread from moving the image further.
        mDisplacement.x = 0;
        mDisplacement.y = 0;

        // Converts the pixel origin to plane units. Example: x from -2 to 2 over 400 pixels with
        // origin x 100 gives 4 / 400 * 100 = 1, so the view becomes -3 to 1, showing what lies
        // left of the old view.
        double lDeltaX =
                (mPlugIn.bottomRight.x - mPlugIn.upperLeft.x)
                        / mImageSize.width * mOffscreenOrigin.x;
        mPlugIn.upperLeft.x -= lDeltaX;
        mPlugIn.bottomRight.x -= lDeltaX;

        // Height is taken as upperLeft.y minus bottomRight.y and added. Example: 1.5 to -1.5 over
        // 300 pixels with origin y 50 gives 0.5, so the span becomes 2.0 to -1.0.
        double lDeltaY =
                (mPlugIn.upperLeft.y - mPlugIn.bottomRight.y)
                        / mImageSize.height * mOffscreenOrigin.y;
        mPlugIn.upperLeft.y += lDeltaY;
        mPlugIn.bottomRight.y += lDeltaY;


        // Passes null here, unlike the paint paths, which pass mImageSize.
        mAlgorithmThread.restart(null);
    }

    /////////////////////////////////////////////////////////////////////////////

    public void repaintAfterPlugInChange() {
        // Returning to INIT makes the next paint resize and restart as on first display.
        mPaintMode = PAINT_MODE_INIT;
        mIsAfterPlugInChange = true;
        repaint();
    }

    /////////////////////////////////////////////////////////////////////////////

    public synchronized void setInitialZoomMousePosition(Point inPoint) {
        mInitialZoomMousePosition = inPoint;
    }

    /////////////////////////////////////////////////////////////////////////////

    public synchronized void doZoom() {
        // Both rectangle corners are converted with the current corners before either corner is
        // replaced.
        DoublePoint lInitialZoomPoint = new DoublePoint();
        DoublePoint lFinalZoomPoint = new DoublePoint();

        GraphicsUtils.screenToPlane(
                mImageSize,
                mPlugIn.upperLeft,
                mPlugIn.bottomRight,
                mInitialZoomMousePosition,
                lInitialZoomPoint
        );

        GraphicsUtils.screenToPlane(
                mImageSize,
                mPlugIn.upperLeft,
                mPlugIn.bottomRight,
                mZoomMarkerEndPoint,
                lFinalZoomPoint
        );

        // Zoom in: the dragged rectangle's plane corners become the new view.
        if (mPaintMode == PAINT_MODE_ZOOM_IN) {
            mPlugIn.upperLeft = lInitialZoomPoint;
            mPlugIn.bottomRight = lFinalZoomPoint;
        } else if (mPaintMode == PAINT_MODE_ZOOM_OUT) {
            // Zoom out: the new view is set so that the current one fits the dragged rectangle.
            // Example: view x 0 to 4, drag from plane x 3 back to 1 (difference -2):
            // lBottomRight.x = 0 - 3 * 4 / -2 = 6, and lTopLeft.x = 6 + 4 * 4 / -2 = -2, so the
            // view becomes -2 to 6, twice as wide.
            DoublePoint lTopLeft = new DoublePoint();
            DoublePoint lBottomRight = new DoublePoint();

            lBottomRight.x = mPlugIn.upperLeft.x -
                    (lInitialZoomPoint.x - mPlugIn.upperLeft.x)
                            * (mPlugIn.bottomRight.x - mPlugIn.upperLeft.x)
                            / (lFinalZoomPoint.x - lInitialZoomPoint.x);

            // The y terms mirror the x ones with signs turned round, because upperLeft.y minus
            // bottomRight.y is used as the height.
            lBottomRight.y = mPlugIn.upperLeft.y +
                    (mPlugIn.upperLeft.y - lInitialZoomPoint.y)
                            * (mPlugIn.upperLeft.y - mPlugIn.bottomRight.y)
                            / (lInitialZoomPoint.y - lFinalZoomPoint.y);

            lTopLeft.x = lBottomRight.x +
                    (mPlugIn.bottomRight.x - mPlugIn.upperLeft.x)
                            * (mPlugIn.bottomRight.x - mPlugIn.upperLeft.x)
                            / (lFinalZoomPoint.x - lInitialZoomPoint.x);

            lTopLeft.y = lBottomRight.y -
                    (mPlugIn.upperLeft.y - mPlugIn.bottomRight.y)
                            * (mPlugIn.upperLeft.y - mPlugIn.bottomRight.y)
                            / (lInitialZoomPoint.y - lFinalZoomPoint.y);

            mPlugIn.upperLeft = lTopLeft;
            mPlugIn.bottomRight = lBottomRight;
        }
        // In NORMAL mode the corners stay as they are, but the algorithm still restarts. Any
        // middle-button zoom ends here.
        mPaintMode = PAINT_MODE_NORMAL;
        mIsZooming = false;
        mAlgorithmThread.restart(null);
    }

    /////////////////////////////////////////////////////////////////////////////

    public synchronized void clearZoomRegions() {
        // Removes the zoom overlay without changing the view.
        mPaintMode = PAINT_MODE_NORMAL;
        repaint();
    }

    /////////////////////////////////////////////////////////////////////////////

    public synchronized void drawZoomRegions(Point inMousePosition) {
        // Ignored until a zoom start point is set.
        if (mInitialZoomMousePosition == null) return;
        // Dragging down and right chooses zoom in, up and left zoom out; any other direction shows
        // no overlay.
        if ((inMousePosition.x > mInitialZoomMousePosition.x)
                && (inMousePosition.y > mInitialZoomMousePosition.y)) {
            mPaintMode = PAINT_MODE_ZOOM_IN;
        } else if ((inMousePosition.x < mInitialZoomMousePosition.x)
                && (inMousePosition.y < mInitialZoomMousePosition.y)) {
            mPaintMode = PAINT_MODE_ZOOM_OUT;
        } else {
            mPaintMode = PAINT_MODE_NORMAL;
        }
        mZoomMarkerEndPoint.x = inMousePosition.x;
        // Example: image 400 by 300, start (100, 100), mouse x 300: 200 * 0.75 + 100 gives a
        // marker y of 250, a 200 by 150 rectangle.
        mZoomMarkerEndPoint.y = (int) ((inMousePosition.x - mInitialZoomMousePosition.x) *
                ((float) mImageSize.height / (float) mImageSize.width))
                + mInitialZoomMousePosition.y;

        // Pauses the algorithm so the overlay is drawn over a still image.
        mAlgorithmThread.goToWait();
        repaint();
    }

    /////////////////////////////////////////////////////////////////////////////

    public String getToolTipText(MouseEvent event) {
        // Tooltips are supplied entirely by the plug-in.
        return mPlugIn.getToolTipText(event);
    }

    /////////////////////////////////////////////////////////////////////////////

    protected void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        Dimension lCurrentSize = getSize();

        // Nothing is painted until an algorithm thread exists.
        if (mAlgorithmThread == null) return;

        // Any size change after the first paint is handled as a resize, and the frame size is
        // passed to the plug-in.
        if ((mPaintMode != PAINT_MODE_INIT)
                && (!lCurrentSize.equals(mImageSize))) {
            mPaintMode = PAINT_MODE_RESIZED;
            mPlugIn.frameSize = getOwner().getOwner().getSize();
        }

        switch (mPaintMode) {
            case PAINT_MODE_INIT:
                mPaintMode = PAINT_MODE_NORMAL;
                // A 1 by 1 placeholder image gives later draws something to blit until the
                // algorithm supplies one; the repaint then paints in NORMAL mode.
                mImageSize = lCurrentSize;
                mOffscreenImage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
                mAlgorithmThread.restart(mImageSize);
                repaint();
                break;
            case PAINT_MODE_RESIZED:
                // The old image is drawn first so the panel is not blank while the new size is
                // computed.
                mAlgorithmThread.goToWait();
                g2d.drawImage(
                        mOffscreenImage,
                        mOffscreenOrigin.x,
                        mOffscreenOrigin.y,
                        this);

                if (!mIsAfterPlugInChange) {
                    // bottomRight is recomputed as the plane point under the new lower-right
                    // pixel, measured with the old size, so the view is extended or cut at the
                    // same scale instead of being stretched.
                    GraphicsUtils.screenToPlane(
                            mImageSize,
                            mPlugIn.upperLeft,
                            mPlugIn.bottomRight,
                            new Point(lCurrentSize.width, lCurrentSize.height),
                            mPlugIn.bottomRight
                    );
                } else {
                    mIsAfterPlugInChange = false;
                }
                mImageSize = lCurrentSize;
                mPaintMode = PAINT_MODE_NORMAL;
                mAlgorithmThread.restart(mImageSize);
                break;
            case PAINT_MODE_ZOOM_IN:
                g2d.drawImage(
                        mOffscreenImage,
                        mOffscreenOrigin.x,
                        mOffscreenOrigin.y,
                        this);
                g2d.setColor(new Color(0, 255, 0, 100));
                // Four translucent strips cover everything outside the rectangle: left of it,
                // above it, below it and right of it.
                g2d.fillRect(0, 0,
                        mInitialZoomMousePosition.x, mImageSize.height);
                g2d.fillRect(
                        mInitialZoomMousePosition.x, 0,
                        mZoomMarkerEndPoint.x - mInitialZoomMousePosition.x, mInitialZoomMousePosition.y
                );
                g2d.fillRect(
                        mInitialZoomMousePosition.x, mZoomMarkerEndPoint.y,
                        mZoomMarkerEndPoint.x - mInitialZoomMousePosition.x,
                        mImageSize.height - mZoomMarkerEndPoint.y
                );
                g2d.fillRect(
                        mZoomMarkerEndPoint.x, 0,
                        mImageSize.width - mZoomMarkerEndPoint.x, mImageSize.height
                );
                break;
            case PAINT_MODE_NORMAL:
                // While the algorithm works, its partial image is shown; otherwise the stored
                // offscreen image is used.
                if (mAlgorithmThread.getThreadState() == ThreadState.working) {
                    g2d.drawImage(
                            mAlgorithmThread.createImage(),
                            mOffscreenOrigin.x,
                            mOffscreenOrigin.y,
                            this
                    );
                } else {
                    // Cleared first so areas the scrolled image no longer covers are blank.
                    g2d.clearRect(0, 0, mImageSize.width, mImageSize.height);
                    g2d.drawImage(mOffscreenImage, mOffscreenOrigin.x, mOffscreenOrigin.y, this);
                }
                break;
            case PAINT_MODE_ZOOM_OUT:

                g2d.drawImage(
                        mOffscreenImage,
                        mOffscreenOrigin.x,
                        mOffscreenOrigin.y,
                        this);
                g2d.setColor(new Color(255, 0, 0, 100));
                // Same four strips as zoom in, with the corners swapped, since the marker lies up
                // and left of the start.
                g2d.fillRect(
                        0, 0,
                        mZoomMarkerEndPoint.x, mImageSize.height
                );
                g2d.fillRect(
                        mZoomMarkerEndPoint.x, 0,
                        mInitialZoomMousePosition.x - mZoomMarkerEndPoint.x,
                        mZoomMarkerEndPoint.y
                );
                g2d.fillRect(
                        mZoomMarkerEndPoint.x, mInitialZoomMousePosition.y,
                        mInitialZoomMousePosition.x - mZoomMarkerEndPoint.x,
                        mImageSize.height - mInitialZoomMousePosition.y
                );
                g2d.fillRect(
                        mInitialZoomMousePosition.x, 0,
                        mImageSize.width - mInitialZoomMousePosition.x, mImageSize.height
                );
                break;
            case PAINT_MODE_CALC_DONE:
                // Restarts the algorithm with the restored size and repaints in NORMAL mode.
                mPaintMode = PAINT_MODE_NORMAL;
                mAlgorithmThread.restart(mImageSize);
                repaint();
                break;
        }
    }
}
