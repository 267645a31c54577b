package org.galvomex.graphics.utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.DefaultEditorKit;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

import org.galvomex.plugin.ChangeAwareObject;
import org.galvomex.utils.ExecutionMode;
import org.galvomex.utils.Utils;

/**
 * Most of the work is actually done by a tree node. A hierarchy of the
 * object's public fields is built into a tree, and then the editing goes on.
 */
public class SettingsEditor extends JPanel {

  private boolean playWithLineStyle = false;
  private String lineStyle = "Angled";

  /** A flag signaling if there have been unsaved changes in the tree */
  boolean mIsWorkSaved = true;
  /** A button for setting a value in the node */
  JButton m_SetButton;
  /** A button for creating a new value for the node */
  JButton m_NewButton;
  /** A button for deleting the node */
  JButton m_DeleteButton;
  /** The panel with information and text edit fields */
  final JPanel mInfoPanel = new JPanel();
  /** The panel containig the panel with information and the color chooser */
  JPanel mTopPanel = new JPanel(new BorderLayout());
  /** The panel with the buttons */
  JPanel mButtonPanel = new JPanel(new FlowLayout());
  /** This is where the user puts the new value for the field */
  JTextArea mNodeValueText = new JTextArea();
  /** A label with basic information about the node */
  JLabel mNodeInfo = new JLabel();
  /** The file that we work with */
  File mObjectFile = null;
  /** An object that we examine or a Class which we try to instantiate*/
  Object mObject = null;
  /** A Scrollbar containing the tree */
  JScrollPane mTreeView = null;
  /** A file chooser for opening and saving files */
  JFileChooser mFileChooser = null;
  /** The menu bar at the top of the window */
  JMenuBar mMenuBar = new JMenuBar();
  /** sometimes we might wish the parent to change its size */
  Component mParent;
  /** true boolean value indicator, if needed */
  JRadioButton mTrueButton = new JRadioButton("true");
  /** false boolean value indicator, if needed */
  JRadioButton mFalseButton = new JRadioButton("false");
  /** A menu item for setting the XML format */
  JRadioButtonMenuItem m_XMLFormat = new JRadioButtonMenuItem("XML");
  /** A menu item for setting the Java Object format */
  JRadioButtonMenuItem m_ObjectFormat = new JRadioButtonMenuItem("Object");
  /** Keep track of the current component */
  JComponent mCurrentTopRightComponent = null;
  /** Pannel used for file proccessing */
  JComponent mCurrentFileProcessingPanel = null;
  /** Color chooser in case we need to edit a Color */
  JColorChooser mColorChooser = new JColorChooser();
  /** Color map chooser: can be used to edit a ColorMap */
  ColorMapChooser mColorMapChooser = new ColorMapChooser();
  /** the tree... */
  JTree mTree = null;
  /** Listens for changes in selection... */
  TreeSelectionListener mTreeSelectionListener = new TreeSelectionListener() {

    @Override
    public void valueChanged(TreeSelectionEvent e) {
      MyTreeNode node =
              (MyTreeNode) mTree.getLastSelectedPathComponent();

      if (node == null) {
        return;
      }

      setNodeInfo(node.getFieldOwner(), node.getNodeField());
    }
  };

  /**
   * Creates an editor for a file or a class name.
   * @param path a path to parse, a class name, or null
   * @param parent the frame which contains the editor
   */
  public SettingsEditor(String path, Component parent) {
    mParent = parent;

    mFileChooser = new JFileChooser();
    mFileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
    try {
      mFileChooser.setCurrentDirectory(new File(ExecutionMode.getGalvomexPath() + "galvomex_settings"));
    } catch (Exception e) {
    }

    finishConstructor();
    mCurrentFileProcessingPanel = mFileChooser;

    if (path == null) {
      setVisibleElements(false, false, false, false, false);
      return;
    }

    try {
      File f = new File(path);
      readObject(f);
      System.out.println("opened file...");
      return;
    } catch (Exception e1) {
      System.out.println("the file doesn't exist...");
    }

    try {
      Class myClass = Class.forName(path);
      Object o = myClass.newInstance();

      setObject(o, null);
    } catch (Exception e2) {
      System.out.println("the class doesn't exist...");
      System.out.println(e2);
      setVisibleElements(false, false, false, false, false);
      return;
    }

  }

  public SettingsEditor(Object o, Component parent) {
    mParent = parent;
    mFileChooser = new JFileChooser();

    finishConstructor();
    mCurrentFileProcessingPanel = mInfoPanel;
    setObject(o, null);
  }

  /**
   * Reads from a file an object in either Binary or XML form,
   * whichever succeeds first. Uses FileInputStream
   * @param file the file to read
   */
  void readObject(File file) throws GraphicsUtilsException {
    Object o = null;
    String msgMode = null;
    try (FileInputStream in = new FileInputStream(file)) {
      ObjectInputStream objectIn = new ObjectInputStream(in);
      objectIn.setObjectInputFilter(Utils.sSettingsFilter);
      o = objectIn.readObject();
      m_ObjectFormat.setSelected(true);
      msgMode = " from ObjectInputStream:";
    } catch (Exception oe) {
      try {
        o = Utils.readXML(new FileInputStream(file));
        m_XMLFormat.setSelected(true);
        msgMode = " from XML File:";
      } catch (Exception xe) {
        throw new GraphicsUtilsException(xe.toString());
      }
    }

    setObject(o, file);
    System.out.println("Success reading object " + o + msgMode + file);
  }

  /**
   * Sets the object currently being edited.
   * @param o the object to be displayed and edited
   * @param f the file which stores the object
   */
  public void setObject(Object o, File f) {
    mObject = o;
    mObjectFile = f;

    /* Set the title of the top level window */
    String fileName = null;
    if (mObjectFile != null) {
      fileName = mObjectFile.getName();
    }
    setTitle(fileName);


    if (mObject != null) {
      String s = "Settings - " + mObject.getClass().getName();
      MyTreeNode root = new MyTreeNode(s);

      addFieldsToTree(mObject, root, new HashSet<String>());

      mTree = new JTree(root);
      mTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      if (playWithLineStyle) {
        mTree.putClientProperty("JTree.lineStyle", lineStyle);
      }
      mTree.addTreeSelectionListener(mTreeSelectionListener);
      mTreeView = new JScrollPane(mTree);

      mNodeInfo.setText("Nothing selected...");

      setVisibleElements(false, false, false, false, false);
      setTopRightComponent(mInfoPanel);
    }
  }

  private void setTitle(String s) {
    try {
      JFrame parentWindow = (JFrame) mParent;
      parentWindow.setTitle(s);
    } catch (Exception e) {
    }
  }

  /**
   * Saves the current object according to the selection of m_XMLFormat.
   * @param f The file to write into
   * @return whether the object was written; a failure is shown to the user
   */
  public boolean saveObject(File f) {

    if (f == null) {
      System.out.println("No file initialized...");
      return false;
    }

    mObjectFile = f;
    setTitle(mObjectFile.getName());
    try (FileOutputStream out = new FileOutputStream(mObjectFile)) {

      if (m_XMLFormat.isSelected()) {
        XMLEncoder e = new XMLEncoder(out);
        e.writeObject(mObject);
        e.close();

      } else {
        ObjectOutputStream outobj = new ObjectOutputStream(out);
        outobj.writeObject(mObject);
        outobj.close();
      }
      return true;
    } catch (Exception e) {
      System.out.println(e);
      JOptionPane.showMessageDialog(this, e.toString(), "Not saved", JOptionPane.ERROR_MESSAGE);
      return false;
    }
  }

  /**
   * Returns the file with the object. May be useful in case
   * the object was instantiated from a class and later was saved.
   * @return the file which holds the object
   */
  public File getObjectFile() {
    return mObjectFile;
  }

  /**
   * Returns the object that is being edited.
   * @return the object corresponding to the settings, may be null
   */
  public Object getObject() {
    return mObject;
  }

  public JMenuBar getMenuBar() {
    return mMenuBar;
  }

  /**
   * Adds clipboard shortcuts to the text component and binds
   * Shift+Enter to the "Set" button.
   */
  protected void addBindings() {

    InputMap inputMap = mNodeValueText.getInputMap();
    ActionMap actionMap = mNodeValueText.getActionMap();

    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, ActionEvent.SHIFT_MASK),
            DefaultEditorKit.pasteAction);
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, ActionEvent.CTRL_MASK),
            DefaultEditorKit.copyAction);


    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, ActionEvent.SHIFT_MASK),
            "set");
    actionMap.put("set", new AbstractAction() {

      @Override
      public void actionPerformed(ActionEvent e) {
        EventQueue.invokeLater(new Runnable() {

          @Override
          public void run() {
            m_SetButton.doClick();
          }
        });
      }
    });
  }

  /**
   * The second part of the lengthy constructor, which sets
   * up the top, bottom panel and the menu bar.
   */
  void finishConstructor() {
    addBindings();

    ActionListener actionListener = new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        if ("Open file...".equals(e.getActionCommand())) {

          if (checkIfSaved() == JOptionPane.CANCEL_OPTION) {
            return;
          }

          int returnVal = mFileChooser.showOpenDialog(SettingsEditor.this);
          if (returnVal == JFileChooser.APPROVE_OPTION) {
            try {
              File objectFile = mFileChooser.getSelectedFile();
              readObject(objectFile);
            } catch (Exception exc) {
              System.out.println(exc);
            }
          }
          return;
        } else if ("Instantiate object...".equals(e.getActionCommand())) {

          if (checkIfSaved() == JOptionPane.CANCEL_OPTION) {
            return;
          }

          try {
            String className = JOptionPane.showInputDialog("Type class name (e.g. java.awt.Point):");

            Class myClass = Class.forName(className);
            Object o = myClass.newInstance();
            setObject(o, null);
          } catch (Exception exc) {
            System.out.println(exc);
          }
          return;
        } else if ("Save As...".equals(e.getActionCommand())) {
          int returnVal = mFileChooser.showSaveDialog(SettingsEditor.this);
          if (returnVal != JFileChooser.APPROVE_OPTION) {
            return; // cancelled
          }
          if (mFileChooser.getSelectedFile().exists()) {
            int res = JOptionPane.showConfirmDialog(SettingsEditor.this,
                    "The file exists. Do you want to override?");
            if (res != JOptionPane.YES_OPTION) {
              return;
            }
          }

          mIsWorkSaved = saveObject(mFileChooser.getSelectedFile());
          return;
        } else if ("Save".equals(e.getActionCommand())) {
          save();
          return;
        } else if ("Exit".equals(e.getActionCommand())) {
          if (checkIfSaved() == JOptionPane.CANCEL_OPTION) {
            return;
          }
          System.exit(0);
        }


        MyTreeNode selectedNode =
                (MyTreeNode) mTree.getLastSelectedPathComponent();
        Object fieldOwner = selectedNode.getFieldOwner();
        Field field = selectedNode.getNodeField();

        String fieldTypeName = field.getType().getName();
        String s = mNodeValueText.getText();

        Object fieldValue = null;
        try {
          if (e.getSource() == mTrueButton) {
            field.setBoolean(fieldOwner, true);
            fieldValue = field.get(fieldOwner);
            mIsWorkSaved = false;
          } else if (e.getSource() == mFalseButton) {
            field.setBoolean(fieldOwner, false);
            fieldValue = field.get(fieldOwner);
            mIsWorkSaved = false;
          } else if ("Set".equals(e.getActionCommand())) {
            if ("int" == fieldTypeName) {
              field.setInt(fieldOwner, Integer.parseInt(s));
            } else if ("double" == fieldTypeName) {
              field.setDouble(fieldOwner, Double.parseDouble(s));
            } else if ("short" == fieldTypeName) {
              field.setShort(fieldOwner, Short.parseShort(s));
            } else if ("boolean" == fieldTypeName) {
              field.setBoolean(fieldOwner, Boolean.valueOf(s));
            } else if ("long" == fieldTypeName) {
              field.setLong(fieldOwner, Long.parseLong(s));
            } else if ("char" == fieldTypeName) {
              field.setChar(fieldOwner, s.charAt(0));
            } else if ("byte" == fieldTypeName) {
              field.setByte(fieldOwner, Byte.parseByte(s));
            } else if ("float" == fieldTypeName) {
              field.setFloat(fieldOwner, Float.parseFloat(s));
            } else if ("java.lang.String" == fieldTypeName) {
              field.set(fieldOwner, new String(s));
            } else if ("java.awt.Color" == fieldTypeName) {
              field.set(fieldOwner, mColorChooser.getColor());
            } else if ("org.galvomex.graphics.utils.ColorMap" == fieldTypeName) {
              field.set(fieldOwner, new ColorMap(mColorMapChooser.getTypeSelection(),
                      mColorMapChooser.getChosenColors(),
                      mColorMapChooser.getColorMap()));
            } else if ("java.io.File" == fieldTypeName) {
              field.set(fieldOwner, mFileChooser.getSelectedFile());
            }

            fieldValue = field.get(fieldOwner);
            mIsWorkSaved = false;
          } else if ("New".equals(e.getActionCommand())) {
            Class cl = field.getType();

            if ("java.awt.Color" == fieldTypeName) {
              setTopRightComponent(mColorChooser);
            } else if ("org.galvomex.graphics.utils.ColorMap" == fieldTypeName) {
              setTopRightComponent(mColorMapChooser);
            } else if ("java.io.File" == fieldTypeName) {
              mFileChooser.setCurrentDirectory(new File(ExecutionMode.getGalvomexPath() + "galvomex_settings"));
              setTopRightComponent(mCurrentFileProcessingPanel);
            } else {
              Object o = null;
              /* only a no-arg, an int or a String constructor is tried */
              if (s.length() == 0) {
                o = cl.newInstance();
              } else {
                try {
                  Class[] params = {int.class};
                  Object[] args = {Integer.valueOf(s)};
                  Constructor c = cl.getConstructor(params);
                  o = c.newInstance(args);
                } catch (Exception ex) {
                  Class[] params = {String.class};
                  Object[] args = {s};
                  Constructor c = cl.getConstructor(params);
                  o = c.newInstance(args);
                }
              }
              field.set(fieldOwner, o);
              fieldValue = field.get(fieldOwner);
            }

            mIsWorkSaved = false;
          } else if ("Delete".equals(e.getActionCommand())) {
            fieldValue = null;
            field.set(fieldOwner, fieldValue);
            mTree.collapsePath(mTree.getSelectionPath());
            selectedNode.removeAllChildren();

            mIsWorkSaved = false;
          }
        } catch (NumberFormatException exc) {
          JOptionPane.showMessageDialog(mInfoPanel,
                  "Can't make an " + fieldTypeName + " from " + mNodeValueText.getText(),
                  "Incompatble Types",
                  JOptionPane.ERROR_MESSAGE);
        } catch (Exception exc) {
          System.out.println(exc);
        }

        String userObj = field.getName() + "=";
        String valueText = fieldTypeName;

        if (fieldValue != null) {
          valueText = fieldValue.toString();
        }

        if (fieldValue == null) {
          userObj += "null";
        } else {
          userObj += valueText;
        }

        selectedNode.setUserObject(userObj);

        setNodeInfo(selectedNode.getFieldOwner(), selectedNode.getNodeField());

        mTreeView.repaint();
      }
    };

    setLayout(new BorderLayout());

    mInfoPanel.setLayout(new BoxLayout(mInfoPanel, BoxLayout.Y_AXIS));
    mInfoPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

    mInfoPanel.add(mNodeInfo);

    ButtonGroup boolGroup = new ButtonGroup();
    mTrueButton.addActionListener(actionListener);
    mFalseButton.addActionListener(actionListener);
    boolGroup.add(mTrueButton);
    boolGroup.add(mFalseButton);
    mInfoPanel.add(mTrueButton);
    mInfoPanel.add(mFalseButton);

    mNodeValueText.setWrapStyleWord(true);
    mNodeValueText.setLineWrap(true);
    JScrollPane textScroller = new JScrollPane(mNodeValueText);
    mInfoPanel.add(textScroller);

    m_SetButton = new JButton("Set");
    m_SetButton.setActionCommand("Set");
    m_SetButton.addActionListener(actionListener);
    mButtonPanel.add(m_SetButton);

    m_NewButton = new JButton("New");
    m_NewButton.setActionCommand("New");
    m_NewButton.addActionListener(actionListener);
    mButtonPanel.add(m_NewButton);

    m_DeleteButton = new JButton("Delete");
    m_DeleteButton.setActionCommand("Delete");
    m_DeleteButton.addActionListener(actionListener);
    mButtonPanel.add(m_DeleteButton);

    add(mTopPanel);
    add(mButtonPanel, BorderLayout.SOUTH);
    /* Create the menu bar: */

    JMenu menu = new JMenu("File");
    menu.setMnemonic(KeyEvent.VK_F);
    mMenuBar.add(menu);

    JMenuItem menuItem = new JMenuItem("Open file...", KeyEvent.VK_O);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
    menu.add(menuItem);
    menuItem.addActionListener(actionListener);

    menuItem = new JMenuItem("Instantiate object...", KeyEvent.VK_I);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, ActionEvent.CTRL_MASK));
    menu.add(menuItem);
    menuItem.addActionListener(actionListener);

    menuItem = new JMenuItem("Save", KeyEvent.VK_S);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
    menu.add(menuItem);
    menuItem.addActionListener(actionListener);

    menuItem = new JMenuItem("Save As...", KeyEvent.VK_A);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK));
    menu.add(menuItem);
    menuItem.addActionListener(actionListener);

    menu.addSeparator();

    menuItem = new JMenuItem("Exit", KeyEvent.VK_E);
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));
    menu.add(menuItem);
    menuItem.addActionListener(actionListener);

    menu = new JMenu("Format");
    menu.setMnemonic(KeyEvent.VK_T);
    mMenuBar.add(menu);
    menu.add(m_XMLFormat);
    menu.add(m_ObjectFormat);
    ButtonGroup group = new ButtonGroup();
    group.add(m_XMLFormat);
    group.add(m_ObjectFormat);
    m_XMLFormat.setSelected(true);
  }

  /**
   * Sets a component on this editor. Among other things, pushes out
   * and validates other components.
   * @param c the new component to show
   */
  void setTopRightComponent(JComponent c) {
    mTopPanel.removeAll();
    mCurrentTopRightComponent = c;
    mParent.setSize(mTreeView.getPreferredSize().width +
            mCurrentTopRightComponent.getPreferredSize().width + 10,
            mTreeView.getPreferredSize().height + mButtonPanel.getPreferredSize().height + 50);
    mParent.validate();
    mTopPanel.add(mCurrentTopRightComponent, BorderLayout.CENTER);
    mTopPanel.add(mTreeView, BorderLayout.WEST);
    revalidate();
  }

  /**
   * Sets the flags that control which buttons are clickable and which
   * information is displayed.
   * @param valueFieldVisible a flag to show the text area
   * @param setButtonEnabled a flag to enable the "Set" button
   * @param newButtonEnabled a flag to enable the "New" button
   * @param deleteButtonEnabled a flag to enable the "Delete" button
   * @param booleanValuesVisible a flag to show true/false buttons
   */
  void setVisibleElements(boolean valueFieldVisible,
          boolean setButtonEnabled,
          boolean newButtonEnabled,
          boolean deleteButtonEnabled,
          boolean booleanValuesVisible) {

    m_SetButton.setEnabled(setButtonEnabled);
    m_NewButton.setEnabled(newButtonEnabled);
    m_DeleteButton.setEnabled(deleteButtonEnabled);
    mNodeValueText.setVisible(valueFieldVisible);
    mTrueButton.setVisible(booleanValuesVisible);
    mFalseButton.setVisible(booleanValuesVisible);
  }

  /**
   * When a node is clicked, we should see what's inside it.
   * @param fieldOwner the owner of the field that the node represents
   * @param nodeField the field that the node represents
   */
  public void setNodeInfo(Object fieldOwner, Field nodeField) {
    Object o = null;
    String nodeInfoText = null;

    /* Root is selected. */
    if (nodeField == null) {

      nodeInfoText = "ROOT";
      setVisibleElements(false, false, false, false, false);
      setTopRightComponent(mInfoPanel);
    } else {

      try {
        o = nodeField.get(fieldOwner);

        nodeInfoText = "Type:" + nodeField.getType().getName();

        if (o == null) {
          nodeInfoText += "(null)";

          mNodeValueText.setText(null);
          if (nodeField.getType().getName() == "java.awt.Color") {

            /* If we never edited a color before, we have
             * to change the top right component
             */

            if (mCurrentTopRightComponent != mColorChooser) {

              setVisibleElements(false, false, true, false, false);
              setTopRightComponent(mInfoPanel);
            } else { // supposed to create a color which is null

              setVisibleElements(false, true, false, false, false);
            }
          } else if (nodeField.getType().getName() == "org.galvomex.graphics.utils.ColorMap") {

            /* If we never edited a color map before, we have
             * to change the top right component
             */

            if (mCurrentTopRightComponent != mColorMapChooser) {

              setVisibleElements(false, false, true, false, false);
              setTopRightComponent(mInfoPanel);
            } else { // supposed to create a color map which is null

              setVisibleElements(false, true, false, false, false);
            }
          } else if (nodeField.getType().getName() == "java.io.File") {

            /* If we never edited a file before,
             * we have to change the top right component
             */

            if (mCurrentTopRightComponent != mCurrentFileProcessingPanel) {

              setVisibleElements(false, false, true, false, false);
              setTopRightComponent(mInfoPanel);
            } else { // supposed to create an empty file selector
              setVisibleElements(false, true, false, false, false);
            }
          } else {

            setVisibleElements(true, false, true, false, false);
            setTopRightComponent(mInfoPanel);
          }
        } else if ("boolean" == nodeField.getType().getName()) {

          setTopRightComponent(mInfoPanel);
          setVisibleElements(false, false, false, false, true);
          if (nodeField.getBoolean(fieldOwner)) {
            mTrueButton.setSelected(true);
          } else {
            mFalseButton.setSelected(true);
          }
        } else if (nodeField.getType().isPrimitive()) {
          setTopRightComponent(mInfoPanel);
          mNodeValueText.setText(o.toString());
          setVisibleElements(true, true, false, false, false);
        } else if (nodeField.getType().getName() == "java.awt.Color") {

          setVisibleElements(false, true, false, true, false);
          setTopRightComponent(mColorChooser);
          mColorChooser.setColor((Color) o);
          validate();
        } else if (nodeField.getType().getName() == "java.lang.String") {
          setVisibleElements(true, true, false, true, false);
          setTopRightComponent(mInfoPanel);
          mNodeValueText.setText(o.toString());
          validate();
        } else if (nodeField.getType().getName() == "org.galvomex.graphics.utils.ColorMap") {

          setVisibleElements(false, true, false, true, false);
          ColorMap colorMap = (ColorMap) o;
          mColorMapChooser.resetInitial(colorMap.mSeedColors, colorMap.mType, colorMap.mMapColors.length);

          setTopRightComponent(mColorMapChooser);
          validate();
        } else if (nodeField.getType().getName() == "java.io.File") {

          setVisibleElements(false, true, false, true, false);
          File f = (File) o;
          mFileChooser.setSelectedFile(f);
          setTopRightComponent(mCurrentFileProcessingPanel);
          validate();
        } else {
          setTopRightComponent(mInfoPanel);
          nodeInfoText = o.toString();
          setVisibleElements(false, false, false, true, false);
        }

        if (nodeField.getType().isArray()) {
          setVisibleElements(false, false, false, false, false);
        }
      } catch (Exception e) {
        System.out.println(e);
      }
    }

    mNodeInfo.setText(nodeInfoText);
  }

  /**
   * Ask the user if it's OK to overwrite without saving.
   * @return the result of user input
   */
  public int checkIfSaved() {
    if (mIsWorkSaved) {
      return JOptionPane.YES_OPTION;
    }

    int res = JOptionPane.showConfirmDialog(SettingsEditor.this, "Do you want to save the changes?");
    if (res == JOptionPane.YES_OPTION && !save()) {
      return JOptionPane.CANCEL_OPTION;
    }

    return res;
  }

  /**
   * Ask the user for a file, if necessary, and serialize the object there
   * @return whether the object was saved
   */
  boolean save() {
    if (mObjectFile == null) {
      int returnVal = mFileChooser.showSaveDialog(SettingsEditor.this);
      if (returnVal != JFileChooser.APPROVE_OPTION) {
        return false; // cancelled
      }
      if (mFileChooser.getSelectedFile().exists()) {
        int res = JOptionPane.showConfirmDialog(SettingsEditor.this,
                "The file exists. Do you want to override?");
        if (res != JOptionPane.YES_OPTION) {
          return false;
        }
      }

      mIsWorkSaved = saveObject(mFileChooser.getSelectedFile());
    } else {
      mIsWorkSaved = saveObject(mObjectFile);
    }
    return mIsWorkSaved;
  }

  /**
   * Put out some information for an object
   * @param object the object to describe
   * @return a short description, "Vector..." for a Vector
   */
  static String objectToString(Object object) {
    if (object.getClass().getName() == "java.util.Vector") {
      return "Vector...";
    } else {
      return object.toString();
    }
  }

  /**
   * Recursively add nodes to the tree that correspond to the fields of
   * the object given.
   * @param o an object in question
   * @param root an existing node in the tree to hang the object's field from
   * @param knownFields holds a set of known type names to break recursive definitions
   */
  static void addFieldsToTree(Object o, DefaultMutableTreeNode root,
          HashSet<String> knownFields) {
    Object fieldValue = null;
    Class theClass = o.getClass();
    Field[] fields;

    knownFields.add(theClass.getName());
    fields = theClass.getFields();

    for (int q = 0; q < fields.length; q++) {
      try {

        String name = fields[q].getName();
        Class cl = fields[q].getType();
        String typeName = cl.getName();
        fieldValue = fields[q].get(o);

        /* Only public, non-static, non-transient, non-final fields are shown. */
        if (Modifier.isStatic(fields[q].getModifiers())
                || Modifier.isTransient(fields[q].getModifiers())
                || Modifier.isFinal(fields[q].getModifiers())
                || Modifier.isProtected(fields[q].getModifiers())
                || Modifier.isPrivate(fields[q].getModifiers())) {
          continue;
        }

        String userObj = name + "=";

        if (fieldValue != null) {

          /* Some objects such as Vectors have their content suppressed for view. */
          userObj += objectToString(fieldValue);
        } else {
          userObj += "null";
        }

        if (cl.isArray()) {
          userObj += "[]";
        }

        if (knownFields.contains(typeName)) {
          userObj += ":recursive def.";
        }

        MyTreeNode fieldNode
                = new MyTreeNode(userObj, o, fields[q]);

        root.add(fieldNode);

        if (typeName != "java.lang.String"
                && !cl.isPrimitive() && !cl.isArray()
                && fieldValue != null) {

          if (!knownFields.contains(typeName)) {
            SettingsEditor.addFieldsToTree(fieldValue, fieldNode,
                    (HashSet<String>) knownFields.clone());
          }
        }
      } catch (Exception e) {
        System.out.println(e.getMessage());
      }
    }
  }

  /**
   * A test main...
   */
  public static void main(String[] argv) {
    final JFrame frame = new JFrame();
    String fileOrClass = null;

    if (argv.length != 0) {
      fileOrClass = argv[0];
    }

    final SettingsEditor vPanel = new SettingsEditor(fileOrClass, frame);
    frame.getContentPane().add(vPanel);
    frame.setJMenuBar(vPanel.getMenuBar());

    frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    frame.addWindowListener(new WindowAdapter() {

      @Override
      public void windowClosing(WindowEvent e) {
        if (vPanel.checkIfSaved() == JOptionPane.CANCEL_OPTION) {
          return;
        }

        System.exit(0);
      }
    });

    frame.pack();
    frame.setVisible(true);
  }

  /**
   * Shows a modal editor for the object and returns the object
   * once the dialog is closed.
   */
  static public Object changeObjectSettings(Object o) {
    final JDialog frame = new JDialog();
    frame.setModal(true);

    final SettingsEditor vPanel = new SettingsEditor(o, frame);
    frame.getContentPane().add(vPanel);

    frame.addWindowListener(new WindowAdapter() {

      @Override
      public void windowClosing(WindowEvent e) {
      }
    });

    frame.pack();
    frame.setVisible(true);
    frame.dispose();

    try {
      ChangeAwareObject changeAware = (ChangeAwareObject)vPanel.getObject();
      changeAware.objectChanged();
    } catch(ClassCastException ex) {
    }

    return vPanel.getObject();
  }
}
