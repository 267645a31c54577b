package org.galvomex.utils;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

/** A program's arguments manager. Maintains a key-values list.**/
public class CommandLineManager{

  /**
   * Keys have every dash removed, so "-in", "--in" and "in" share one entry. An empty set means
   * the flag was given without a value.
   */
  protected Hashtable<String, HashSet<String>> mHash;
  /**
   * Entries are value+flag, e.g. "-in box" gives "box-in"; a flag without a value is stored as
   * just "-in". Lookups remove entries as they are used.
   */
  protected HashSet<String> mUnusedParams;

  /** Prepares a new CommandLineManager from the arguments of a program.*/
  public CommandLineManager( String[] progArgs) throws UtilsException{

    mHash = new Hashtable<String, HashSet<String>>();
    mUnusedParams = new HashSet<String>();

    for(int i=0; i<progArgs.length; i++ ){
      // Every argument must be non-empty, or charAt(0) throws. Stray values not following a flag
      // are skipped.
      if(progArgs[i].charAt(0) != '-') continue;//skip since non-param.

      // A flag takes at most one value, the next argument. A next argument starting with '-', a
      // negative number included, counts as another flag.
      if(i < progArgs.length - 1){//we're not at end of array

        HashSet<String> valuesSet = mHash.get(progArgs[i].replaceAll("-","") );

        if(valuesSet==null){//insert if not there
          valuesSet = new HashSet<String>();
          if(progArgs[i+1].charAt(0) != '-'){
            valuesSet.add(progArgs[i+1]);
            mUnusedParams.add( progArgs[i+1] + progArgs[i] );
          } else {//whatever it was it may've been unused
            mUnusedParams.add(progArgs[i]);
          }
          mHash.put(progArgs[i].replaceAll("-",""), valuesSet);
        }
        else{//already there

          // A repeated flag adds its new value to the set; a duplicate value is reported and
          // dropped.
          if(progArgs[i+1].charAt(0) != '-'){
            //check for parameters used both with and without values, and do.n.t allow it
            if(valuesSet.isEmpty() == true) throw new UtilsException("Parameter " + progArgs[i] + " used with and without values...");
            if( valuesSet.add(progArgs[i+1]) == false) System.out.println("Ignorring " + progArgs[i] +" " + progArgs[i+1]);
            else{
              mUnusedParams.add( progArgs[i+1] + progArgs[i] );
            }
          } else {//whatever it was it may've been unused
            System.out.println("Ignorring " + progArgs[i] + " may've been used improperly.");
          }
        }
      }
      else{//we have a -parameter at the end like -verbose
        // This is the last argument, so it can have no value.
        if( mHash.get( progArgs[i].replaceAll("-","") ) == null )//don.t overwrite
        {
          HashSet<String> valuesSet = new HashSet<String>();
          mHash.put( progArgs[i].replaceAll("-",""), valuesSet ); //empty set

          mUnusedParams.add( progArgs[i] );
        }
        else System.out.println("Ignorring " + progArgs[i] + " after the first one.");
      }
    }
  }

  /** Returns true if the parameter is used at all.*/
  public boolean isParameterUsed(String parameter){
    // Marks only the bare flag as used, not its values.
    String theParameter = parameter.replaceAll("-","");
    if(mHash.get( theParameter ) != null){
      mUnusedParams.remove( "-" + theParameter );
      return true;
    }
    return false;
  }

  /** Returns true if the parameter is used with the given value.*/
  public boolean isParamValueUsed(String parameter, String value){
    String theParameter = parameter.replaceAll("-","") ;
    HashSet<String> valSet = mHash.get( theParameter );
    if(valSet != null && valSet.contains(value) == true){
      mUnusedParams.remove( value + "-" + theParameter);
      return true;
    }
    return false;
  }

  /** Returns number of unique values.*/
  public int parameterArity(String parameter){
    String theParameter = parameter.replaceAll("-","");
    HashSet<String> valueSet = mHash.get(theParameter);
    if (valueSet != null)
    {
      mUnusedParams.remove("-" + theParameter);
      return valueSet.size();
    }
    return -1;
  }

  /** Returns a value of the parameter, or null if it has none.*/
  public String value(String parameter){
    String theParameter = parameter.replaceAll("-","") ;
    HashSet<String> valueSet = mHash.get( theParameter );

    if(valueSet != null)
    {
      // HashSet order is unspecified, so with several values this returns and marks one of them
      // arbitrarily.
      Iterator<String> it = valueSet.iterator();
      if(it.hasNext())
      {
        String theParameterValue = it.next();
        mUnusedParams.remove( theParameterValue + "-" + theParameter);
        return theParameterValue;
      }
    }
    return null;
  }

  public Iterator values(String parameter){
    String theParameter = parameter.replaceAll("-","") ;
    HashSet valueSet = mHash.get( theParameter );

    if(valueSet != null){
      // Every value is marked used here, whether or not the caller iterates.
      Iterator<String> i=valueSet.iterator();
      while(i.hasNext()) mUnusedParams.remove( i.next()+"-"+theParameter );

      return valueSet.iterator();
    }
    return null;
  }

  public void printAll(){
    Enumeration<String> en;
    en = mHash.keys();
    while(en.hasMoreElements())
    {
      String theParameter=en.nextElement();
      System.out.println( "-" + theParameter );
      HashSet<String> values = mHash.get(theParameter);
      Iterator<String> valuesIt = values.iterator();
      while(valuesIt.hasNext()) System.out.println( "\t" + valuesIt.next() );
    }
    printUnused();
  }

  public void printUnused(){
    Iterator<String> j = mUnusedParams.iterator();
    while(j.hasNext()){
      String aString = j.next();
      // Splits at the last dash: "box-in" prints parameter "-in" and value "box"; a bare "-in"
      // prints an empty value.
      int dash = aString.lastIndexOf('-');
      String parameter = aString.substring(dash);
      String value = aString.substring(0, dash);
      System.out.println("Ignorred: " + parameter + " " + value);
    }
  }

  public static void main(String[] args) throws Exception
  {
    CommandLineManager manager = new CommandLineManager(args);

    Iterator tValues =  manager.values("t");

    System.out.println("" + tValues.next() );
    manager.printAll();
  }
}
