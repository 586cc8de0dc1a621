package ru.miverex.tslib.datavalue.constraints;

import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.impl.NameableBase;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.basis.ITsReferenceCollection;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;

/**
 * Constraint information.
 *
 * @see IConstraintInfo
 * @see ETsConstraintNames
 *
 */
public class ConstraintInfo
    extends NameableBase
    implements IConstraintInfo {

  private static final long serialVersionUID = 157157L;

  private final EAtomicType                  atomicType;
  private final IList<IAtomicValue>          allowedValues;
  private final IStridablesList<EAtomicType> applicableTypes;

  /**
   * Constructor.
   *
   * @param aId String - constraint identifier
   * @param aDescription String - constraint description
   * @param aName String - auxiliary constraint name
   * @param aAtomicType {@link EAtomicType} - constraint atomic type
   * @param aApplicableTypes ITsReferenceCollection&lt;EAtomicType&gt; - list of applicable value atomic type to constraint
   * @param aAllowedValues {@link ITsReferenceCollection}&lt;IAtomicValue&gt; - a list of allowable constraint atomic values
   */
  public ConstraintInfo( String aId, String aDescription, String aName, EAtomicType aAtomicType,
      ITsReferenceCollection<EAtomicType> aApplicableTypes, ITsReferenceCollection<IAtomicValue> aAllowedValues ) {
    super( aId, aDescription, aName, true );
    // The Java rule that super() comes first means the id, name and description go to NameableBase
    // before these three arguments are checked; a null in any of the three throws
    // TsNullArgumentRtException.
    TsNullArgumentRtException.checkNulls( aAtomicType, aAllowedValues, aApplicableTypes );
    atomicType = aAtomicType;
    // allowedValues
    if( aAllowedValues.isEmpty() ) {
      // Every instance with no allowed values shares the single IList.EMPTY, so allowedValues()
      // then reports that there is no finite value set.
      allowedValues = IList.EMPTY;
    }
    else {
      // A new list is built from the argument, so this object does not keep the caller's
      // collection as its field.
      allowedValues = new ElemArrayList<>( aAllowedValues );
    }
    // applicableTypes
    if( aApplicableTypes.isEmpty() ) {
      // An empty argument is stored as the shared IStridablesList.EMPTY. Per IConstraintInfo, an
      // empty list means the constraint applies to every atomic type.
      applicableTypes = IStridablesList.EMPTY;
    }
    else {
      // When the argument equals the full atomic type list, the shared list from
      // EAtomicType.asStridablesList() is kept instead of building an equal copy.
      if( aApplicableTypes.equals( EAtomicType.asStridablesList() ) ) {
        applicableTypes = EAtomicType.asStridablesList();
      }
      else {
        applicableTypes = new StridablesList<>( aApplicableTypes );
      }
    }
  }

  /**
   * Constructor.
   *
   * @param aId String - constraint identifier
   * @param aDescription String - constraint description
   * @param aName String - auxiliary constraint name
   * @param aAtomicType {@link EAtomicType} - constraint atomic type
   * @param aApplicableTypes ITsReferenceCollection&lt;EAtomicType&gt; - list of applicable value atomic type to constraint
   */
  public ConstraintInfo( String aId, String aDescription, String aName, EAtomicType aAtomicType,
      ITsReferenceCollection<EAtomicType> aApplicableTypes ) {
    // With no allowed values, the constraint has no finite set of permitted values.
    this( aId, aDescription, aName, aAtomicType, aApplicableTypes, IList.EMPTY );
  }

  /**
   * Constructor.
   *
   * @param aId String - constraint identifier
   * @param aDescription String - constraint description
   * @param aName String - auxiliary constraint name
   * @param aAtomicType {@link EAtomicType} - constraint atomic type
   */
  public ConstraintInfo( String aId, String aDescription, String aName, EAtomicType aAtomicType ) {
    // Every atomic type is passed as applicable, so the full shared type list ends up stored.
    this( aId, aDescription, aName, aAtomicType, EAtomicType.asList(), IList.EMPTY );
  }

  // ------------------------------------------------------------------------------------
  // IConstraintInfo
  //
  @Override
  public EAtomicType atomicType() {
    return atomicType;
  }

  @Override
  public IList<IAtomicValue> allowedValues() {
    return allowedValues;
  }

  @Override
  public IStridablesList<EAtomicType> applicableTypes() {
    return applicableTypes;
  }
}
