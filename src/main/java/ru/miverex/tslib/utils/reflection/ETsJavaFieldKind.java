package ru.miverex.tslib.utils.reflection;

import static ru.miverex.tslib.utils.reflection.ITsResources.*;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Collection;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.error.TsUnsupportedFeatureRtException;
import ru.miverex.tslib.strids.stridable.IStridable;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.basis.ITsLinearReferenceCollection;
import ru.miverex.tslib.utils.collections.basis.ITsLinearReferenceCollectionEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.ElemLinkedBundleList;
import ru.miverex.tslib.utils.collections.impl.EmptyIterable;
import ru.miverex.tslib.utils.collections.wrappers.ElemArrayWrapper;

/**
 * Поля класса в Java могут быть представлены множеством вариантов.
 * <p>
 * Данное перечисление определяет варианты хранения полей классов в Java. при этом считается, что ссылочные тип
 * позволяют хранить любые классы в любых комбинациях. То есть обобщения типов в Java не налагают никаких ограничений на
 * хранение.
 * <p>
 * Этот идентификатор, например, позволяет разобраться с тем, как сохранять ссылочные поля структур и сущностей в базу
 * данных и восстанавливать поля после чтения сущности из базы данных.
 */
public enum ETsJavaFieldKind implements IStridable {

  /**
   * Единичная ссылка или примитивный тип (boolean, byte, short, int, long, float, double).
   */
  SINGLE("Single", STR_D_FK_SINGLE, false) { //$NON-NLS-1$

    @Override
    public IList getList( final Object aEntity, final Field aField ) {
      throw new TsUnsupportedFeatureRtException();
    }

    @Override
    public void setList( final Object aEntity, final Field aField, final ITsLinearReferenceCollection aValue ) {
      throw new TsUnsupportedFeatureRtException();
    }

  },
  /**
   * Массив ссылок или примитивных типов.
   */
  ARRAY("Array", STR_D_FK_ARRAY, true) { //$NON-NLS-1$

    @Override
    public IList getList( final Object aEntity, final Field aField ) {
      // Expects the field to hold a non-null array; a reference array is used as is, a primitive
      // array is copied into an array of boxed values.
      Object raw = TsReflectionUtils.getFieldRawValue( aEntity, aField );
      Object[] arr;
      if( raw instanceof Object[] ) {
        arr = (Object[])raw;
      }
      else {
        arr = new Object[Array.getLength( raw )];
        for( int i = 0; i < arr.length; i++ ) {
          arr[i] = Array.get( raw, i );
        }
      }
      // An empty array yields the shared IList.EMPTY instead of a wrapper around it.
      if( arr.length == 0 ) {
        return IList.EMPTY;
      }
      return new ElemArrayWrapper<>( arr );
    }

    @SuppressWarnings( "unchecked" )
    @Override
    public void setList( final Object aEntity, final Field aField, final ITsLinearReferenceCollection aValue ) {
      // An empty value stores a zero-length array of the field's component type, so the field is
      // never set to null here.
      Class<?> compType = aField.getType().getComponentType();
      Object[] arr = compType == Object.class ? EmptyIterable.EMPTY_OBJ_ARRAY
          : (Object[])Array.newInstance( compType, 0 );
      if( aValue.size() > 0 ) {
        // The element class is the declared component type of the field, so every element must be
        // null or an instance of that type.
        arr = (Object[])Array.newInstance( compType, aValue.size() );
        int i = 0;
        for( Object o : aValue ) {
          arr[i++] = o;
        }
      }
      // The new array replaces the field value; the old array object is left as it was.
      TsReflectionUtils.setRawValue( aEntity, aField, arr );
    }

  },
  /**
   * Коллекция типа {@link ITsLinearReferenceCollection}.
   */
  TSCOLL("TsColl", STR_D_FK_TSCOLL, true) { //$NON-NLS-1$

    @Override
    public IList getList( final Object aEntity, final Field aField ) {
      // The field must hold a non-null collection. The kind was chosen from the declared type, and
      // the runtime object is cast without a check.
      ITsLinearReferenceCollection coll = (ITsLinearReferenceCollection)TsReflectionUtils.getFieldRawValue( aEntity,
          aField );
      if( coll.isEmpty() ) {
        return IList.EMPTY;
      }
      // An IList is returned as the field's own object, with no copy, so the caller sees later
      // changes to it.
      if( coll instanceof IList ) {
        return (IList)coll;
      }
      return new ElemLinkedBundleList<>( coll );
    }

    @Override
    public void setList( final Object aEntity, final Field aField, final ITsLinearReferenceCollection aValue ) {
      // The collection object already in the field is kept and refilled through setAll. The field
      // itself is never reassigned, so it must already hold a non-null editable collection.
      @SuppressWarnings( "unchecked" )
      ITsLinearReferenceCollectionEdit<Object> dest = (ITsLinearReferenceCollectionEdit<Object>)TsReflectionUtils
          .getFieldRawValue( aEntity, aField );
      dest.setAll( aValue );
    }

  },
  /**
   * Java-коллекция типа {@link Collection}
   */
  JAVACOLL("JavaColl", STR_D_FK_JAVACOLL, true) { //$NON-NLS-1$

    @SuppressWarnings( { "unchecked", "rawtypes" } )
    @Override
    public IList getList( final Object aEntity, final Field aField ) {
      // The field must hold a non-null collection.
      Collection coll = (Collection)TsReflectionUtils.getFieldRawValue( aEntity, aField );
      if( coll.isEmpty() ) {
        return IList.EMPTY;
      }
      // Copies the elements in iteration order into a new list sized to the collection, so the
      // result does not follow later changes to the field.
      IListEdit list = new ElemArrayList<>( coll.size() );
      for( Object v : coll ) {
        list.add( v );
      }
      return list;
    }

    @Override
    public void setList( final Object aEntity, final Field aField, final ITsLinearReferenceCollection aValue ) {
      @SuppressWarnings( "unchecked" )
      Collection<Object> dest = (Collection<Object>)TsReflectionUtils.getFieldRawValue( aEntity, aField );
      // Contents are replaced in place, first cleared and then refilled, and the field keeps the
      // same collection object. If it is a Set, duplicates in aValue collapse because add returns
      // false for them. An unmodifiable collection throws from clear().
      dest.clear();
      for( Object o : aValue ) {
        dest.add( o );
      }
    }

  },

  /**
   * Ends the constant list. Each constant must override getList and setList, which are abstract.
   */
  ;

  private final String  id;
  private final String  description;
  private final boolean coll;

  /**
   * Конструктор
   *
   * @param aId String - идентификатор поля
   * @param aDescr String - описание поля
   * @param aColl boolean - признак работы с коллекцией
   */
  ETsJavaFieldKind( final String aId, final String aDescr, final boolean aColl ) {
    // findById matches against id and findByDescription against description. coll decides whether
    // getSingle and setSingle are allowed.
    id = aId;
    description = aDescr;
    coll = aColl;
  }

  // ------------------------------------------------------------------------------------
  // IStridable
  //

  @Override
  public String id() {
    return id;
  }

  @Override
  public String description() {
    return description;
  }

  // ------------------------------------------------------------------------------------
  // Чтение
  //

  /**
   * Возвращает признак того, что поле содержит любой объект, реализующий интерфейс {@link Iterable}.
   *
   * @return <b>true</b> поле содержит объект наследник {@link Iterable};<br>
   *         <b>false</b> поле содержит единичное значение или примитивный тип.
   */
  @SuppressWarnings( "rawtypes" )
  public boolean isColl() {
    return coll;
  }

  /**
   * Определяет вид поля <code>aField</code>;
   *
   * @param aField {@link Field} - описание поля
   * @return {@link ETsJavaFieldKind} - вид поля
   * @throws TsNullArgumentRtException аргумент = null;
   */
  public static ETsJavaFieldKind determineFieldKind( final Field aField ) {
    TsNullArgumentRtException.checkNull( aField );
    Class<?> fType = aField.getType();
    // Order matters: arrays come first, then ITsLinearReferenceCollectionEdit before Collection,
    // so a type implementing both is TSCOLL. Only the declared field type is examined, so a field
    // declared as Object that holds a list is SINGLE.
    if( fType.isArray() ) {
      return ARRAY;
    }
    // A type that is ITsLinearReferenceCollection without being the Edit interface or a subtype of
    // it does not match here.
    if( ITsLinearReferenceCollectionEdit.class.isAssignableFrom( fType ) ) {
      return TSCOLL;
    }
    if( Collection.class.isAssignableFrom( fType ) ) {
      return JAVACOLL;
    }
    return SINGLE;
  }

  /**
   * Возвращает значение единичного поля.
   * <p>
   * Поле не должно иметь вид Collection! При этом объект выполнения должен иметь доступ к полю
   * <code>aField</code>. Иначе будет сгенерировано исключение.
   *
   * @param aEntity {@link Object} - объект, содержащий поле <code>aField</code>
   * @param aField {@link Field} - поле объекта <code>aEntity</code>
   * @return {@link Object} значение поля
   * @throws {@link TsUnsupportedFeatureRtException} - аргумент является коллекцией
   */
  public Object getSingle( final Object aEntity, final Field aField ) {
    // Throws for every kind whose coll flag is true, so only SINGLE gets through.
    TsUnsupportedFeatureRtException.checkTrue( coll );
    return TsReflectionUtils.getFieldRawValue( aEntity, aField );
  }

  /**
   * Возвращает значения коллекции хранящейся в поле.
   * <p>
   * Поле должно иметь вид Collection! При этом объект выполнения должен иметь доступ к полю <code>aField</code>. Иначе
   * будет сгенерировано исключение.
   * <p>
   * При чтении значения могут быть не актуальными если вызывающая программа выполняется в отдельном потоке если такая
   * коллекция модифицируется из других потоков.
   *
   * @param aEntity {@link Object} - объект, содержащий поле <code>aField</code>
   * @param aField {@link Field} - поле объекта <code>aEntity</code>
   * @return {@link IList} значения поля вида коллекция
   * @throws {@link TsUnsupportedFeatureRtException} - аргумент не является коллекцией
   */
  public abstract IList getList( final Object aEntity, final Field aField );

  // ------------------------------------------------------------------------------------
  // Запись
  //

  /**
   * Записывает единичное значение в поле.
   * <p>
   * Поле не должно иметь вид {@link Collection}! При этом объект выполнения должен иметь доступ к полю
   * <code>aField</code>. Иначе будет сгенерировано исключение.
   *
   * @param aEntity {@link Object} - объект, содержащий поле <code>aField</code>
   * @param aField {@link Field} - поле объекта <code>aEntity</code>
   * @param aValue {@link Object} значение поля
   * @throws {@link TsUnsupportedFeatureRtException} - аргумент является коллекцией
   */
  public void setSingle( final Object aEntity, final Field aField, final Object aValue ) {
    // Same gate as getSingle: only SINGLE passes.
    TsUnsupportedFeatureRtException.checkTrue( coll );
    TsReflectionUtils.setRawValue( aEntity, aField, aValue );
  }

  /**
   * Записывает значения коллекции хранящейся в поле.
   * <p>
   * Поле должно иметь вид Collection! При этом объект выполнения должен иметь доступ к полю <code>aField</code>. Иначе
   * будет сгенерировано исключение.
   *
   * @param aEntity {@link Object} - объект, содержащий поле <code>aField</code>
   * @param aField {@link Field} - поле объекта <code>aEntity</code>
   * @param aValue {@link ITsLinearReferenceCollection} значения, которые будут заданы в поле
   * @throws {@link TsUnsupportedFeatureRtException} - аргумент не является коллекцией
   */
  public abstract void setList( final Object aEntity, final Field aField, final ITsLinearReferenceCollection aValue );

  // ------------------------------------------------------------------------------------
  // класс ETsJavaFieldKind
  //

  /**
   * Проверяет наличие константы с указанным идентификатором.
   *
   * @param aId String - идентификатор константы
   * @return boolean - признак наличия константы в перечислении
   */
  public static boolean isItemById( final String aId ) {
    // A null id throws TsNullArgumentRtException from findByIdOrNull rather than returning false.
    if( findByIdOrNull( aId ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Проверяет наличие константы с указанным описанием.
   *
   * @param aDescription String - описание константы
   * @return boolean - наличие константы в перечислении
   */
  public static boolean isItemByDescription( final String aDescription ) {
    if( findByDescriptionOrNull( aDescription ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Возвращает константу перечисления по строковому идентификатору или <b>null</b>.
   *
   * @param aId String - строковый идентификатор, константы
   * @return {@link ETsJavaFieldKind} - найденная константа или <b>null</b>
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static ETsJavaFieldKind findByIdOrNull( final String aId ) {
    TsNullArgumentRtException.checkNull( aId );
    // Linear scan over all constants; the match is exact and case-sensitive.
    for( ETsJavaFieldKind item : ETsJavaFieldKind.values() ) {
      if( item.id.equals( aId ) ) {
        return item;
      }
    }
    // Ничего не найдено
    return null;
  }

  /**
   * Возвращает константу перечисления по строковому идентификатору.
   *
   * @param aId String - строковый идентификатор, константы
   * @return {@link ETsJavaFieldKind} - найденная константа
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsItemNotFoundRtException не найдена константа c указанным id
   */
  public static ETsJavaFieldKind findById( final String aId ) {
    // checkNull turns a null result into TsItemNotFoundRtException and otherwise passes the
    // constant through.
    return TsItemNotFoundRtException.checkNull( findByIdOrNull( aId ) );
  }

  /**
   * Возвращает константу перечисления по описанию или <b>null</b>.
   *
   * @param aDescription String - описание, константы
   * @return {@link ETsJavaFieldKind} - найденная константа или <b>null</b>
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static ETsJavaFieldKind findByDescriptionOrNull( final String aDescription ) {
    TsNullArgumentRtException.checkNull( aDescription );
    for( ETsJavaFieldKind item : ETsJavaFieldKind.values() ) {
      // Descriptions are the ITsResources texts, so only that exact text matches a constant.
      if( item.description.equals( aDescription ) ) {
        return item;
      }
    }
    // Ничего не найдено
    return null;
  }

  /**
   * Возвращает константу перечисления по описанию.
   *
   * @param aDescription String - описание, константы
   * @return {@link ETsJavaFieldKind} - найденная константа
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsItemNotFoundRtException не найдена константа c указанным Description
   */
  public static ETsJavaFieldKind findByDescription( final String aDescription ) {
    return TsItemNotFoundRtException.checkNull( findByDescriptionOrNull( aDescription ) );
  }
}
