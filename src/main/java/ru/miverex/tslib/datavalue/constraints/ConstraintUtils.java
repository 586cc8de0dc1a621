/*
 * Holds a shared registry of known constraint descriptions, seeded when the class loads with every
 * ETsConstraintNames constant and extended through registerConstraint, and converts between option
 * sets and lists of ConstraintValue in both directions.
 */
package ru.miverex.tslib.datavalue.constraints;

import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.patterns.opset.IOptionSetEdit;
import ru.miverex.tslib.patterns.opset.OptionSet;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.IStridablesListEdit;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;
import ru.miverex.tslib.strids.stridable.impl.SynchronizedStridablesList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.basis.ITsReferenceCollection;
import ru.miverex.tslib.utils.collections.impl.ElemLinkedBundleList;

/**
 * Static helper methods for work with {@link IConstraintInfo}.
 *
 */
@SuppressWarnings( { "javadoc" } )
public class ConstraintUtils {

  private static final IStridablesListEdit<IConstraintInfo> knownConstraintInfoes =
      new SynchronizedStridablesList<>( new StridablesList<>() );

  static {
    // Runs once at class load, so the registry already holds the predefined constraints before any
    // method here can be called.
    knownConstraintInfoes.addAll( ETsConstraintNames.asList() );
  }

  public static void registerConstraint( IConstraintInfo aConstraintInfo ) {
    knownConstraintInfoes.add( aConstraintInfo );
  }

  public static void registerConstraint( ITsReferenceCollection<IConstraintInfo> aConstraintInfoes ) {
    knownConstraintInfoes.addAll( aConstraintInfoes );
  }

  public static IStridablesList<IConstraintInfo> knownConstraintInfoes() {
    // The live registry itself is returned, so callers see constraints registered later.
    return knownConstraintInfoes;
  }

  public static IListEdit<ConstraintValue> optionSet2ConstraintValues( IOptionSet aOpset ) {
    TsNullArgumentRtException.checkNull( aOpset );
    IListEdit<ConstraintValue> result = new ElemLinkedBundleList<>();
    for( String id : aOpset.listNames() ) {
      // One ConstraintValue per option name, in the order listNames gives; the ConstraintValue
      // constructor checks each name as an id path, so a name that is not a valid id path is
      // rejected here.
      result.add( new ConstraintValue( id, aOpset.getValue( id ) ) );
    }
    return result;
  }

  public static void fillOptionSet( IOptionSetEdit aOpset, ITsReferenceCollection<ConstraintValue> aValues ) {
    TsNullArgumentRtException.checkNulls( aOpset, aValues );
    for( ConstraintValue cv : aValues ) {
      aOpset.setValue( cv.id(), cv.value() );
    }
  }

  public static IOptionSetEdit constraintValues2OptionSet( ITsReferenceCollection<ConstraintValue> aValues ) {
    // Example: values a=1 and b=2 yield a new OptionSet holding options a and b; a null aValues is
    // caught by fillOptionSet.
    IOptionSetEdit ops = new OptionSet();
    fillOptionSet( ops, aValues );
    return ops;
  }

  /**
   * Constructor private for prevent instance creation.
   */
  private ConstraintUtils() {
    // nop
  }

}
