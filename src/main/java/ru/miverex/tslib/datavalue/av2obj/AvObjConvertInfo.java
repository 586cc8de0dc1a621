package ru.miverex.tslib.datavalue.av2obj;

import java.util.Date;

import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IMap;
import ru.miverex.tslib.utils.collections.IMapEdit;
import ru.miverex.tslib.utils.collections.impl.ElemMap;

/**
 * Сведения о соответствии типов объектов Java и типов атомарных значений {@link EAtomicType}.
 *
 */
public class AvObjConvertInfo {

  // описание статически известных сведений
  private static final IMap<Class<?>, AvObjConvertInfo> ocMap;

  static {
    // Entries are keyed by Java class alone, so a later put with a class already in the table
    // meets the earlier entry for it; the order of these blocks matters.
    IMapEdit<Class<?>, AvObjConvertInfo> ocm = new ElemMap<>();
    AvObjConvertInfo i;

    // IAtomicValue itself is listed with type NONE and pass-through converters, so atomic values
    // can go through the same lookup unchanged.
    i = new AvObjConvertInfo( EAtomicType.NONE, IAtomicValue.class, IAtomic2Object.A2O_ATOMIC_VALUE,
        IObject2Atomic.O2A_ATOMIC_VALUE );
    ocm.put( i.objClass(), i );

    // Primitive and wrapper classes are distinct keys, so each gets its own entry sharing the same
    // converters; a2o always yields the boxed Boolean.
    i = new AvObjConvertInfo( EAtomicType.BOOLEAN, boolean.class, IAtomic2Object.A2O_BOOLEAN, IObject2Atomic.O2A_BOOLEAN );
    ocm.put( i.objClass(), i );

    i = new AvObjConvertInfo( EAtomicType.BOOLEAN, Boolean.class, IAtomic2Object.A2O_BOOLEAN, IObject2Atomic.O2A_BOOLEAN );
    ocm.put( i.objClass(), i );

    // All integral widths map to INTEGER; narrowing to byte or short happens in the a2o converter,
    // not in the atomic value.
    i = new AvObjConvertInfo( EAtomicType.INTEGER, byte.class, IAtomic2Object.A2O_BYTE, IObject2Atomic.O2A_BYTE );
    ocm.put( i.objClass(), i );
    i = new AvObjConvertInfo( EAtomicType.INTEGER, Byte.class, IAtomic2Object.A2O_BYTE, IObject2Atomic.O2A_BYTE );
    ocm.put( i.objClass(), i );

    i = new AvObjConvertInfo( EAtomicType.INTEGER, short.class, IAtomic2Object.A2O_SHORT, IObject2Atomic.O2A_SHORT );
    ocm.put( i.objClass(), i );
    i = new AvObjConvertInfo( EAtomicType.INTEGER, Short.class, IAtomic2Object.A2O_SHORT, IObject2Atomic.O2A_SHORT );
    ocm.put( i.objClass(), i );

    i = new AvObjConvertInfo( EAtomicType.INTEGER, int.class, IAtomic2Object.A2O_INT, IObject2Atomic.O2A_INT );
    ocm.put( i.objClass(), i );
    i = new AvObjConvertInfo( EAtomicType.INTEGER, Integer.class, IAtomic2Object.A2O_INT, IObject2Atomic.O2A_INT );
    ocm.put( i.objClass(), i );

    // long and Long are put here with TIMESTAMP first; the INTEGER entries just below replace them,
    // as their o2a makes INTEGER values.
    i = new AvObjConvertInfo( EAtomicType.TIMESTAMP, long.class, IAtomic2Object.A2O_LONG, IObject2Atomic.O2A_LONG );
    ocm.put( i.objClass(), i );

    i = new AvObjConvertInfo( EAtomicType.TIMESTAMP, Long.class, IAtomic2Object.A2O_LONG, IObject2Atomic.O2A_LONG );
    ocm.put( i.objClass(), i );

    i = new AvObjConvertInfo( EAtomicType.INTEGER, long.class, IAtomic2Object.A2O_LONG, IObject2Atomic.O2A_LONG );
    ocm.put( i.objClass(), i );
    i = new AvObjConvertInfo( EAtomicType.INTEGER, Long.class, IAtomic2Object.A2O_LONG, IObject2Atomic.O2A_LONG );
    ocm.put( i.objClass(), i );

    i = new AvObjConvertInfo( EAtomicType.FLOATING, float.class, IAtomic2Object.A2O_FLOAT, IObject2Atomic.O2A_FLOAT );
    ocm.put( i.objClass(), i );

    i = new AvObjConvertInfo( EAtomicType.FLOATING, Float.class, IAtomic2Object.A2O_FLOAT, IObject2Atomic.O2A_FLOAT );
    ocm.put( i.objClass(), i );

    // The constant name O2A_DOUBLT is used exactly as declared in IObject2Atomic.
    i = new AvObjConvertInfo( EAtomicType.FLOATING, double.class, IAtomic2Object.A2O_DOUBLE, IObject2Atomic.O2A_DOUBLT );
    ocm.put( i.objClass(), i );

    i = new AvObjConvertInfo( EAtomicType.FLOATING, Double.class, IAtomic2Object.A2O_DOUBLE, IObject2Atomic.O2A_DOUBLT );
    ocm.put( i.objClass(), i );

    // java.sql.Date has its own entry below, so its a2o creates that subclass rather than
    // java.util.Date.
    i = new AvObjConvertInfo( EAtomicType.TIMESTAMP, Date.class, IAtomic2Object.A2O_JAVA_UTIL_DATE, IObject2Atomic.O2A_JAVA_UTIL_DATE );
    ocm.put( i.objClass(), i );

    i = new AvObjConvertInfo( EAtomicType.TIMESTAMP, java.sql.Date.class, IAtomic2Object.A2O_JAVA_SQL_DATE,
        IObject2Atomic.O2A_JAVA_SQL_DATE );
    ocm.put( i.objClass(), i );

    // String is registered with STRING, and its converters pass text through without any time
    // handling.
    i = new AvObjConvertInfo( EAtomicType.STRING, String.class, IAtomic2Object.A2O_STRING, IObject2Atomic.O2A_STRING );
    ocm.put( i.objClass(), i );

    // The table is exposed only as IMap, so the static methods here offer no way to add entries
    // after class initialisation.
    ocMap = ocm;
  }

  private final EAtomicType avType;

  private final Class<?>           objClass;
  private final IAtomic2Object     a2o;
  private final IObject2Atomic     o2a;

  private AvObjConvertInfo( EAtomicType aAvType, Class<?> aObjClass, IAtomic2Object aA2o, IObject2Atomic aO2a ) {
    // All four parts are required, so the accessors below never return null.
    TsNullArgumentRtException.checkNulls( aAvType, aObjClass, aA2o, aO2a );
    avType = aAvType;
    objClass = aObjClass;
    a2o = aA2o;
    o2a = aO2a;
  }

  /**
   * Возвращает класс объектов Java.
   *
   * @return {@link Class} - класс объектов
   */
  public Class<?> objClass() {
    return objClass;
  }

  /**
   * Возвращает признак что {@link #objClass()} представляет примитивный тип.
   *
   * @return <b>true</b> примитивный тип, <b>false</b> - объектный тип
   */
  public boolean isPrimitive() {
    // True for entries such as int.class and false for their wrappers such as Integer.class, even
    // though both share converters.
    return objClass.isPrimitive();
  }

  /**
   * Возвращает тип данных атомарного значения.
   *
   * @return {@link EAtomicType} - тип данных атомарного значения
   */
  public EAtomicType avType() {
    return avType;
  }

  /**
   * Возвращает интерфейс преобразования атомарного значения в объект {@link IAtomic2Object}
   *
   * @return {@link IAtomic2Object} - интерфейс преобразования
   */
  public IAtomic2Object a2o() {
    return a2o;
  }

  /**
   * Возвращает интерфейс преобразования объекта в атомарное значение {@link IObject2Atomic}
   *
   * @return {@link IObject2Atomic} - интерфейс преобразования
   */
  public IObject2Atomic o2a() {
    return o2a;
  }

  /**
   * Возвращает список классов известных данной инфраструктуре.
   *
   * @return {@link IList}&lt;{@link Class}&gt; - список классов
   */
  public static IList<Class<?>> listKnownClasses() {
    // Returns the keys of the fixed static table.
    return ocMap.keys();
  }

  /**
   * Ищет сведения о конвертации указанного класса.
   *
   * @param aObjClass Class - класс для конвертации
   * @return {@link AvObjConvertInfo} - найденные сведения или null
   */
  public static AvObjConvertInfo find( Class<?> aObjClass ) {
    // Returns null for an unregistered class; use get() when a missing class should fail.
    return ocMap.findByKey( aObjClass );
  }

  /**
   * Извлекает сведения о конвертации указанного класса.
   *
   * @param aObjClass Class - класс для конвертации
   * @return {@link AvObjConvertInfo} - сведения
   * @throws TsItemNotFoundRtException неизвестный класс
   */
  public static AvObjConvertInfo get( Class<?> aObjClass ) {
    AvObjConvertInfo i = ocMap.findByKey( aObjClass );
    if( i == null ) {
      // Error path: the message carries the class name of the unsupported class.
      throw new TsItemNotFoundRtException( "Не поддерживаемый класс %s", aObjClass.getName() ); //$NON-NLS-1$
    }
    return i;
  }

}
