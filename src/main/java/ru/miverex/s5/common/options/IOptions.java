package ru.miverex.s5.common.options;

import ru.miverex.s5.common.options.impl.S5AtomicOptionDescription;
import ru.miverex.s5.common.options.impl.S5FimbedOptionDescription;
import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.avtree.AvTree;
import ru.miverex.tslib.datavalue.avtree.IAvTree;
import ru.miverex.tslib.datavalue.avtree.IAvTreeEdit;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNotAllEnumsUsedRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;
import ru.miverex.tslib.patterns.opinfo.IAtomicOptionInfo;
import ru.miverex.tslib.patterns.opinfo.IFimbedOptionInfo;
import ru.miverex.tslib.patterns.opinfo.IOptionInfo;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.patterns.opset.IOptionSetEdit;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.IStridablesListEdit;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.impl.StringArrayList;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Defines options for some entity
 *
 */
public interface IOptions {

  /**
   * Returns the empty options set
   */
  IOptions EMPTY = new InternalEmptyServiceOptions();

  /**
   * Returns the all possible options.
   *
   * @return {@link IStridablesList}&lt;{@link IOptionInfo}&lt;?&gt;&gt; - the unmodifiable list of all options
   */
  default IStridablesList<IOptionInfo<?>> all() {
    // Implementations supply the real list. The default returns whatever EMPTY reports.
    return EMPTY.all();
  }

  /**
   * Returns the all possible options in the generic form.
   *
   * @return {@link IStridablesList}&lt;{@link IOptionDescription}&gt; - the unmodifiable list of all options
   */
  default IStridablesList<IOptionDescription> descriptions() {
    IStridablesList<IOptionInfo<?>> options = all();
    IStridablesListEdit<IOptionDescription> retValue = new StridablesList<>();
    for( IOptionInfo<?> option : options ) {
      // Only ATOMIC and FIMBED are handled. Any other kind throws TsNotAllEnumsUsedRtException.
      switch( option.kind() ) {
        case ATOMIC:
          retValue.add( new S5AtomicOptionDescription( (IAtomicOptionInfo)option ) );
          break;
        case FIMBED:
          retValue.add( new S5FimbedOptionDescription( (IFimbedOptionInfo<?>)option ) );
          break;
        default:
          throw new TsNotAllEnumsUsedRtException();
      }
    }
    return retValue;
  }

  /**
   * Gets the values of all options from the specified configuration.
   * <p>
   * <code>aConfiguration</code> is the configuration that takes into account only options from {@link #all()} list. The
   * returned set contains only those options which are present in specified configuration.
   *
   * @param aConfiguration {@link IAvTree} - tree containing options
   * @return {@link IOptionSet} - set containing options
   */
  default IOptionSet getOptions( IAvTree aConfiguration ) {
    // Names not in all() are removed before the set is returned.
    return pureConfiguration( aConfiguration ).fields();
  }

  /**
   * Sets the values of all options as a specified configuration.
   *
   * @param aConfiguration {@link IAvTree} - tree to set the options
   * @param aOptions {@link IOptionSet} - the options to be set
   * @param aCheckExistence boolean flag to check options existence. If the method parameter set to <code>true</code> the
   *          {@link TsIllegalArgumentRtException} will be thrown if there are options not included in the {@link #all()}
   *          list.
   * @return {@link IAvTreeEdit} - the copy of the tree <code>aConfiguration</code> containing all options
   */
  default IAvTreeEdit setOptions( IAvTree aConfiguration, IOptionSet aOptions, boolean aCheckExistence ) {
    TsNullArgumentRtException.checkNulls( aConfiguration, aOptions );
    // Work is done on a copy with unknown options already removed, so aConfiguration itself is
    // left unchanged.
    IAvTreeEdit retValue = pureConfiguration( aConfiguration );
    IStridablesList<IOptionInfo<?>> all = all();
    IOptionSetEdit retValueOptions = retValue.fieldsEdit();

    for( String optionName : aOptions.listNames() ) {
      IOptionInfo<?> option = all.findByKey( optionName );
      // A name unknown to all() either aborts the whole call or is skipped, depending on
      // aCheckExistence.
      if( option == null ) {
        if( aCheckExistence ) {
          throw new TsIllegalArgumentRtException();
        }
        continue;
      }

      IAtomicValue optionValue = aOptions.getValue( optionName );
      EAtomicType optionValueType = optionValue.atomicType();

      switch( option.kind() ) {
        case ATOMIC:
          IAtomicOptionInfo atomicOption = (IAtomicOptionInfo)option;
          EAtomicType optionAtomicType = atomicOption.dataType().atomicType();
          // No conversion is attempted. The value's atomic type must equal the declared type
          // exactly.
          if( optionValueType != optionAtomicType ) {
            throw new TsIllegalArgumentRtException(
                IS5Resources.MSG_ERR_WRONG_ATOMIC_TYPE,
                optionName,
                optionAtomicType,
                optionValue,
                optionValueType );
          }
          break;
        case FIMBED:
          // A FIMBED value is stored in the tree as a string.
          if( optionValueType != EAtomicType.STRING ) {
            throw new TsIllegalArgumentRtException(
                IS5Resources.MSG_ERR_WRONG_FIMBED_ATOMIC_TYPE,
                optionName,
                optionValue,
                optionValueType );
          }

          @SuppressWarnings( "unchecked" )
          IFimbedOptionInfo<Object> fimbedOption = (IFimbedOptionInfo<Object>)option;
          IEntityKeeper<?> keeper = fimbedOption.keeper();
          try {
            // Parsing here only validates the format. The parsed object is discarded and the
            // string is what gets stored.
            keeper.fromStr( optionValue.asString() );
          }
          catch( Throwable e ) {
            String keeperClassName = keeper.getClass().getName();
            throw new TsIllegalArgumentRtException(
                e,
                IS5Resources.MSG_ERR_WRONG_KEEPER_FORMAT,
                keeperClassName,
                optionName,
                optionValue );
          }
          break;
        default:
          throw new TsNotAllEnumsUsedRtException();
      }
      // This is reached only after the checks above pass. Any failure throws, so no partly filled
      // tree is returned.
      retValueOptions.setValue( option, optionValue );
    }
    return retValue;
  }

  /**
   * Создает дерево, содержащее все опции с определенными значениями по умолчанию.
   *
   * @return {@link IAvTreeEdit} - дерево, содержащее все опции.
   */
  default IAvTreeEdit createDefaultConfiguraion() {
    // The new tree has an empty name and no nested trees. Options without a default are left out.
    IAvTreeEdit retValue = AvTree.createSingleAvTree( StringUtils.EMPTY_STRING, IOptionSet.NULL, IStringMap.EMPTY );
    IOptionSetEdit options = retValue.fieldsEdit();
    for( IOptionInfo<?> option : all() ) {
      Object defaultValue = option.defaultValue();
      if( defaultValue == null ) {
        continue;
      }

      Object optionValue = option.defaultValue();
      if( optionValue == null ) {
        continue;
      }

      switch( option.kind() ) {
        case ATOMIC:
          break;
        case FIMBED:
          @SuppressWarnings( "unchecked" )
          IFimbedOptionInfo<Object> fimbedOption = (IFimbedOptionInfo<Object>)option;
          // A FIMBED default is an entity, so it is stored as its keeper's string form wrapped as
          // a string atomic value.
          optionValue = DvUtils.avStr( fimbedOption.keeper().toStr( optionValue ) );
          break;
        default:
          throw new TsNotAllEnumsUsedRtException();
      }

      // An ATOMIC default is cast as-is, so it must already be an IAtomicValue.
      options.setValue( option, (IAtomicValue)optionValue );
    }
    return retValue;
  }

  /**
   * Возвращает дерево, содержащее только опции, описанные в списке {@link #all()}.
   * <p>
   * Возвращаемое дерево является копией дерева aSource.
   *
   * @param aSource {@link IAvTree} - дерево содержащее опции
   * @return {@link IAvTree} - дерево содержащее только опции, описанные в списке {@link #all()}
   * @throws TsNullArgumentRtException аргумент = null
   */
  default IAvTreeEdit pureConfiguration( IAvTree aSource ) {
    TsNullArgumentRtException.checkNull( aSource );
    IStridablesList<IOptionInfo<?>> all = all();
    IAvTreeEdit retValue = AvTree.createCopy( aSource );
    IOptionSetEdit options = retValue.fieldsEdit();
    // Names are copied first so that removing values does not disturb the iteration.
    for( String optionName : new StringArrayList( options.listNames() ) ) {
      if( !all.hasKey( optionName ) ) {
        options.removeValue( optionName );
      }
    }

    return retValue;
  }
}
