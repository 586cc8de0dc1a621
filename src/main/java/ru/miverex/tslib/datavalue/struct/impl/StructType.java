package ru.miverex.tslib.datavalue.struct.impl;

import java.io.Serializable;

import ru.miverex.tslib.datavalue.struct.IFieldType;
import ru.miverex.tslib.datavalue.struct.IStructType;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.IStridablesListEdit;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.basis.ITsFastIndexCollectionTag;

/**
 * Описание значения структурного типа в смысле его полей.<br>
 * Описатели полей {@link IFieldType} - массив {@link IStridablesList}.
 * <p>
 * Поля могут быть простыми значениями {@link IDataType} или структурными типами, в том числе и массивы.
 *
 */
class StructType
    implements IStructType, Serializable {

  /**
   * Same value as the other classes of this package; changing it makes previously serialized
   * instances unreadable.
   */
  private static final long             serialVersionUID = 157157L;

  private final IStridablesListEdit<IFieldType> fieldTypes;

  /**
   * Constructor.
   *
   * @param aFieldTypes {@link IStridablesList}&lt;{@link IFieldType}&gt; - описания полей
   */
  StructType( IStridablesList<IFieldType> aFieldTypes ) {
    // The descriptors go into a new list owned by this object instead of keeping the caller's list
    // instance.
    fieldTypes = new StridablesList<>( aFieldTypes );
  }

  /**
   * Constructor.
   *
   * @param aFieldTypes {@link IList}&lt;{@link IFieldType}&gt; - описания полей
   */
  StructType( IList<IFieldType> aFieldTypes ) {
    TsNullArgumentRtException.checkNull( aFieldTypes );
    fieldTypes = new StridablesList<>();
    // попробуем оптимизировать, можно ли использовать {@link IList#get(int)}
    if( aFieldTypes instanceof ITsFastIndexCollectionTag ) {
      int n = aFieldTypes.size();
      for( int i = 0; i < n; i++ ) {
        fieldTypes.add( aFieldTypes.get( i ) );
      }
    }
    else {
      // Lists without the fast-index tag are walked by iterator instead of get(int).
      for( IFieldType ft : aFieldTypes ) {
        fieldTypes.add( ft );
      }
    }
  }

  /**
   * Constructor.
   *
   * @param aFieldTypes {@link IFieldType} - описания полей
   */
  StructType( IFieldType... aFieldTypes ) {
    TsNullArgumentRtException.checkNull( aFieldTypes );
    fieldTypes = new StridablesList<>();
    for( int i = 0; i < aFieldTypes.length; i++ ) {
      // Field order follows the array order, and values built from this type create their fields
      // in that same order.
      fieldTypes.add( aFieldTypes[i] );
    }
  }

  @Override
  public IStridablesList<IFieldType> fieldTypes() {
    // The internal list is returned as is, without a copy.
    return fieldTypes;
  };

  // ------------------------------------------------------------------------------------
  // equals(), hashCode()
  //

  @Override
  public boolean equals( Object aObj ) {
    if( aObj == this ) {
      return true;
    }
    if( aObj instanceof IStructType ) {
      IStructType obj = (IStructType)aObj;
      // Any IStructType with an equal field type list counts as equal, whatever its
      // implementation.
      return fieldTypes.equals( obj.fieldTypes() );
    }
    return false;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // The hash depends only on the field list, which matches equals().
    result = prime * result + fieldTypes.hashCode();
    return result;
  }

}
