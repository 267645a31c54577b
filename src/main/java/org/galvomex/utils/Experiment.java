/*
 * Opens an empty window whose close exits the process, then feeds the Galvomex parser a function
 * definition and, after ReInit on the same parser, a plot call using it; parse errors are only
 * printed.
 */
package org.galvomex.utils;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.StringReader;

import javax.swing.JFrame;

import org.galvomex.interpreter.Galvomex;

public class Experiment{

public static void main(String[] args){
  JFrame vFrame = new JFrame();
  vFrame.addWindowListener( new WindowAdapter(){
       @Override
       public void windowClosing( WindowEvent e ){
         System.out.println( "system exiting" );
         System.exit(0);
       }
  } );
  vFrame.pack();
  vFrame.setVisible(true);

  String vS = new String( "f(x)=abs(x^3);" );
  StringReader vReader = new StringReader( vS );
  Galvomex vParser = new Galvomex( vReader );

  try{
    vParser.Start();

    vS = new String( "plot('f(x));" );
    vParser.ReInit( new StringReader( vS ) );
    vParser.Start();

  }catch( Exception e ){
    System.out.println( e );
  }
}

}
