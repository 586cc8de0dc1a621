package ru.miverex.tslib.patterns.opinfo;

import static ru.miverex.tslib.patterns.opinfo.ITsResources.*;

import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.IDataType;
import ru.miverex.tslib.datavalue.constraints.ETsConstraintNames;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.datavalue.keepers.AtomicValueKeeper;
import ru.miverex.tslib.datavalue.keepers.DataTypeKeeper;
import ru.miverex.tslib.datavalue.validator.IValResList;
import ru.miverex.tslib.datavalue.validator.impl.ValResList;
import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.error.TsValidationFailedRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.utils.collections.basis.ITsReferenceCollection;

/**
 * Utility methods and constants concerning option info and option information editor.
 * <p>
 * Information is following:
 * <ul>
 * <li>option info - description or meta data of one option (single parameter) in the option set;</li>
 * <li>option edit information - information helping edit the option values in UI in GUI.</li>
 * </ul>
 */
public class OptionInfoUtils {

  /**
   * The option info ID for name - the name of editing option value.
   */
  public static final String EXPRMID_NAME = "ts.Name"; //$NON-NLS-1$

  /**
   * The option info ID for description - the description of editing option.
   */
  public static final String EXPRMID_DESCRIPTION = "ts.Description"; //$NON-NLS-1$

  /**
   * The option info ID for date type - the data type of editing option value.
   */
  public static final String EXPRMID_DATA_TYPE = "ts.DataType"; //$NON-NLS-1$

  /**
   * The option info ID for "none allowed" flag - flag that no value is allowed;
   */
  public static final String EXPRMID_IS_NONE_ALLOWED = "ts.NullAllowed"; //$NON-NLS-1$

  /**
   * The option info for name - the name of editing option value.
   */
  public static final IAtomicOptionInfo EXPRM_NAME = new AtomicOptionInfo( //
      EXPRMID_NAME, //
      STR_D_OEI_PRM_NAME, //
      STR_N_OEI_PRM_NAME, //
      EAtomicType.STRING, //
      DvUtils.DV_STR_EMPTY, //
      false //
  );

  /**
   * The option info for description - the description of editing option.
   */
  public static final IAtomicOptionInfo EXPRM_DESCRIPTION = new AtomicOptionInfo( //
      EXPRMID_DESCRIPTION, //
      STR_D_OEI_PRM_DESCRIPTION, //
      STR_N_OEI_PRM_DESCRIPTION, //
      EAtomicType.STRING, //
      DvUtils.DV_STR_EMPTY, //
      false //
  );

  /**
   * The option info for data type - the data type of editing option value.
   */
  public static final IFimbedOptionInfo<IDataType> EXPRM_DATA_TYPE = new FimbedOptionInfo<>( //
      EXPRMID_DATA_TYPE, //
      STR_D_OEI_PRM_DATA_TYPE, //
      STR_N_OEI_PRM_DATA_TYPE, //
      IDataType.class, //
      DataTypeKeeper.KEEPER, //
      IDataType.NULL, //
      false //
  );

  /**
   * The option info for none allowed flag - flag that no value is allowed.
   */
  public static final IAtomicOptionInfo EXPRM_IS_NONE_ALLOWED = new AtomicOptionInfo( //
      EXPRMID_IS_NONE_ALLOWED, //
      STR_D_OEI_PRM_IS_NONE_ALLOWED, //
      STR_N_OEI_PRM_IS_NONE_ALLOWED, //
      EAtomicType.BOOLEAN, //
      DvUtils.DV_FALSE, //
      false //
  );

  /**
   * Checks that all mandatory options has a value and all has valid value.
   *
   * @param aOptions {@link IOptionSet} - the options to be validated
   * @param aInfoes {@link ITsReferenceCollection}&lt;{@link IOptionInfo}&lt;?&gt;> - the options information
   * @return {@link IValResList} - the validation
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   */
  public static IValResList validateOptions( IOptionSet aOptions, ITsReferenceCollection<IOptionInfo<?>> aInfoes ) {
    // A null argument fails before any option is checked.
    TsNullArgumentRtException.checkNulls( aOptions, aInfoes );
    ValResList vrl = new ValResList();
    for( IOptionInfo<?> opInfo : aInfoes ) {
      // Passing null as the none value turns "absent from the set" into value == null.
      Object value = opInfo.getValue( aOptions, null );
      // A missing mandatory option is reported once, and value validation is skipped for it.
      if( opInfo.isMandatory() && (value == null) ) {
        vrl.addError( FMT_ERR_NO_MANDATORY_OP, opInfo.id() );
        continue;
      }
      // An optional option that is absent is validated as null. It fails only if its extraParams
      // forbid null.
      ValidationResult vr = opInfo.validateValue( value );
      if( !vr.isOk() ) {
        vrl.add( vr );
      }
    }
    return vrl;
  }

  /**
   * Checks that all mandatory options has a value and all has valid value. Throws validation error if no values or
   * invalid values in the options set.
   *
   * @param aOptions {@link IOptionSet} - the options to be validated
   * @param aInfoes {@link ITsReferenceCollection}&lt;{@link IOptionInfo}&lt;?&gt;> - the options information
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   * @throws TsValidationFailedRtException validation failed for aOptions parameter
   */
  public static void checkOptions( IOptionSet aOptions, ITsReferenceCollection<IOptionInfo<?>> aInfoes ) {
    // An empty result passes. Any error is thrown as TsValidationFailedRtException.
    TsValidationFailedRtException.checkError( validateOptions( aOptions, aInfoes ) );
  }

  /**
   * Creates the editor of atomic options.
   *
   * @param aInfo {@link IAtomicOptionInfo} - the options information
   * @return {@link OptionEditInfo}&lt;IAtomicValue&gt; - the options editor
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   */
  public static OptionEditInfo<IAtomicValue> createAtomic( IAtomicOptionInfo aInfo ) {
    TsNullArgumentRtException.checkNull( aInfo );
    OptionEditInfo<IAtomicValue> info = new OptionEditInfo<>( aInfo.id(), aInfo.nmName(), aInfo.description(), //
        IAtomicValue.class, AtomicValueKeeper.KEEPER );
    // setDefaultValue rejects null, so a default must always be found here.
    IAtomicValue defVal = aInfo.defaultValue();
    if( defVal == null ) {
      // Fallback order: the DEFAULT_VALUE constraint of the data type first, then DvUtils.defVal
      // for the atomic type.
      defVal = aInfo.dataType().typeConstraints().getValue( ETsConstraintNames.DEFAULT_VALUE,
          DvUtils.defVal( aInfo.dataType().atomicType() ) );
    }
    info.setDefaultValue( defVal );
    info.setMandatory( aInfo.isMandatory() );
    // A missing IS_NULL_ALLOWED constraint means nulls are allowed. This matches the default used
    // by IOptionInfo.validateValue.
    boolean isNulAllowed = aInfo.dataType().typeConstraints().getBool( ETsConstraintNames.IS_NULL_ALLOWED, true );
    info.setNoneAllowed( isNulAllowed );
    // Editors read the full data type, including its constraints, from extraParams under
    // EXPRMID_DATA_TYPE.
    EXPRM_DATA_TYPE.setValue( info.extraParams(), aInfo.dataType() );
    return info;
  }

  /**
   * Create the editor of fimbed options.
   *
   * @param <F> the inbed option value class
   * @param aInfo {@link IFimbedOptionInfo} - the options information
   * @return {@link OptionEditInfo}&lt;F> - the options editor
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   * @throws TsIllegalArgumentRtException {@link IOptionInfo#defaultValue()} = <code>null</code>
   */
  public static final <F> OptionEditInfo<F> createFimbed( IFimbedOptionInfo<F> aInfo ) {
    TsNullArgumentRtException.checkNull( aInfo );
    // Fails fast here, instead of letting setDefaultValue reject null later.
    TsIllegalArgumentRtException.checkTrue( aInfo.defaultValue() == null );

    OptionEditInfo<F> info = new OptionEditInfo<>( aInfo.id(), aInfo.nmName(), aInfo.description(), //
        aInfo.valueClass(), aInfo.keeper() );
    // Only the default value and the mandatory flag are copied. The none-allowed flag stays false,
    // and no data type is stored in extraParams.
    info.setDefaultValue( aInfo.defaultValue() );
    info.setMandatory( aInfo.isMandatory() );

    return info;
  }

  // ------------------------------------------------------------------------------------
  // Implementation
  //

  /**
   * Private constructor.
   */
  private OptionInfoUtils() {
    // nop
  }

}
