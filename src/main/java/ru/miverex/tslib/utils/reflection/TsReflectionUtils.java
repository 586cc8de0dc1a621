package ru.miverex.tslib.utils.reflection;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.error.TsUnsupportedFeatureRtException;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.impl.ElemLinkedBundleList;

/**
 * Утилиты отражения.
 */
public class TsReflectionUtils {

  /**
   * Ограничить выборку только участком указанного класса (без выбора предков).
   * <p>
   * Флаг равен 1 (0x0001).
   */
  public static final int CF_ONLY_SELF = 0x0001;

  /**
   * Включить в выборку интерфейсы указанного класса и всех его предков.
   * <p>
   * Флаг равен 2 (0x0002).
   * <p>
   * Применение флага с {@link #CF_NO_OBJECT} может повлиять на результат.
   */
  public static final int CF_INCL_INTERFACES = 0x0002;

  /**
   * Включить в выборку классы указанного класса.
   * <p>
   * Флаг равен 4 (0x0004).
   */
  public static final int CF_INCL_CLASSES = 0x0004;

  /**
   * Не включать в выборку класс {@link Object} и его члены.
   * <p>
   * Флаг равен 8 (0x0008).
   */
  public static final int CF_NO_OBJECT = 0x0008;

  /**
   * Возвращает значение атрибута <code>aField</code>.
   *
   * @param aEntity {@link Object} - объект, содержащий поле <code>aField</code>
   * @param aField {@link Field} - поле объекта <code>aEntity</code>
   * @return {@link Object} значение указанного атрибута
   * @throws {@link TsUnsupportedFeatureRtException} - исключение, обусловленное {@link IllegalAccessException}
   */
  public static Object getFieldRawValue( Object aEntity, Field aField ) {
    try {
      // The field must already be accessible to the caller. Every failure, including a null entity
      // for an instance field or an entity of the wrong class, comes out as
      // TsUnsupportedFeatureRtException. For a static field aEntity is ignored.
      return aField.get( aEntity );
    }
    catch( Exception ex ) {
      throw new TsUnsupportedFeatureRtException( ex );
    }
  }

  /**
   * Задает значение аргументу <code>aField</code>
   * <p>
   * На основании информации из аргумента <code>aField</code> изменяется значение указанного поля.
   *
   * @param aEntity {@link Object} - объект, содержащий поле <code>aField</code>
   * @param aField {@link Field} - поле объекта <code>aEntity</code>
   * @param aValue {@link Object} - устанавливаемое значение аргумента.
   * @throws {@link TsIllegalArgumentRtException} - тип значения не совместим с типом поля
   * @throws {@link TsUnsupportedFeatureRtException} - исключение, обусловленное {@link IllegalAccessException}
   */
  public static void setRawValue( Object aEntity, Field aField, Object aValue ) {
    try {
      // A wrong value type, or null for a primitive field, gives TsIllegalArgumentRtException. A
      // null entity for an instance field throws NullPointerException unchanged.
      aField.set( aEntity, aValue );
    }
    catch( IllegalArgumentException ex ) {
      throw new TsIllegalArgumentRtException( ex );
    }
    catch( IllegalAccessException ex ) {
      throw new TsUnsupportedFeatureRtException( ex );
    }
  }

  /**
   * Собирает список предков класса <code>aClass</code>.
   * <p>
   * Выборка выполняется рекурсивно для класса <code>aClass</code> и всех его предков на всех уровнях. Выборка
   * выполняется согласно флагам <code>aFlags<code>.
   * <p>
   *
   * @param aClass {@link Class} - класс, для которого формируется выборка предков, SHOULD NOT be <b>null</b>
   * @param aFlags - набор битовых флагов, определяющий правила сбора информации.
   * @param aClasses {@link IListEdit} - список, в который добавляются предки.
   * @throws {@link TsNullArgumentRtException} - любой аргумент = null
   */
  @SuppressWarnings( "rawtypes" )
  public static final void collectAncestors( Class<?> aClass, int aFlags, IListEdit<Class<?>> aClasses ) {
    TsNullArgumentRtException.checkNulls( aClass, aClasses );
    // With CF_NO_OBJECT the walk stops at Object, so Object itself is never added.
    if( isBit( aFlags, CF_NO_OBJECT ) && aClass == Object.class ) {
      return;
    }
    Class<?> superclass = aClass.getSuperclass();
    // Superclasses are visited before the class is added, so the list runs from the root down.
    // With CF_INCL_CLASSES, ArrayList gives Object, AbstractCollection, AbstractList, ArrayList.
    // CF_ONLY_SELF skips superclasses but not interfaces.
    if( !isBit( aFlags, CF_ONLY_SELF ) && (superclass != null) ) {
      collectAncestors( superclass, aFlags, aClasses );
    }
    // Interfaces are walked with the same flags. An interface has no superclass, so only its
    // super-interfaces follow. The hasElem check skips an interface already added.
    if( isBit( aFlags, CF_INCL_INTERFACES ) ) {
      for( Class aInterface : aClass.getInterfaces() ) {
        if( !aClasses.hasElem( aInterface ) ) {
          collectAncestors( aInterface, aFlags, aClasses );
        }
      }
    }
    // This is the only place anything is added. Without CF_INCL_CLASSES the list stays unchanged
    // even with CF_INCL_INTERFACES, and aFlags 0 adds nothing.
    if( isBit( aFlags, CF_INCL_CLASSES ) ) {
      aClasses.add( aClass );
    }
  }

  /**
   * Собирает список доступных методов класса Java.
   * <p>
   * Выборка выполняется рекурсивно для класса <code>aClass</code> и всех его предков на всех уровнях. Выборка
   * выполняется согласно флагам <code>aFlags<code>.
   *
   * @param aClass {@link Class} - класс, для которого формируется выборка предков, SHOULD NOT be <b>null</b>
   * @param aFlags - набор битовых флагов, определяющий правила сбора информации.
   * @param aMethods {@link IListEdit} - список, в который добавляются методы.
   */
  public static void collectMethods( Class<?> aClass, int aFlags, IListEdit<Method> aMethods ) {
    IListEdit<Class<?>> classes = new ElemLinkedBundleList<>();
    collectAncestors( aClass, aFlags, classes );
    for( Class<?> c : classes ) {
      // getDeclaredMethods includes non-public methods of each class but not inherited ones; the
      // ancestor walk covers inheritance. An overriding method and the one it overrides are both
      // kept, since their declaring classes differ.
      for( Method m : c.getDeclaredMethods() ) {
        if( !aMethods.hasElem( m ) ) {
          aMethods.add( m );
        }
      }
    }
  }

  /**
   * Собирает список доступных полей (атрибутов) класса Java.
   * <p>
   * Выборка выполняется рекурсивно для класса <code>aClass</code> и всех его предков на всех уровнях. Выборка
   * выполняется согласно флагам <code>aFlags<code>.
   *
   * @param aClass {@link Class} - класс, для которого формируется выборка предков, SHOULD NOT be <b>null</b>
   * @param aFlags - набор битовых флагов, определяющий правила сбора информации.
   * @param aFields {@link IListEdit} - список, в который добавляются поля.
   */
  public static void collectFields( Class<?> aClass, int aFlags, IListEdit<Field> aFields ) {
    IListEdit<Class<?>> classes = new ElemLinkedBundleList<>();
    collectAncestors( aClass, aFlags, classes );
    for( Class<?> c : classes ) {
      // Fields are walked the same way. A field hidden by one of the same name in a subclass also
      // stays in the list.
      for( Field m : c.getDeclaredFields() ) {
        if( !aFields.hasElem( m ) ) {
          aFields.add( m );
        }
      }
    }
  }

  /**
   * Возвращает признак того, что хотя бы один бит маски <code>aBit</code> включен в битовое поле
   * <code>aFlags</code>.
   *
   * @param aFlags - битовое поле
   * @param aBit - битовая маска
   * @return <b>true</b> если бит <code>aBit</code> включен в битовое поле <code>aFlags</code>.
   */
  private static final boolean isBit( int aFlags, int aBit ) {
    // True when any bit of the mask is set in aFlags: isBit( 0x000C, CF_INCL_CLASSES ) is true.
    if( (aFlags & aBit) != 0 ) {
      return true;
    }
    return false;
  }

  /**
   * Закрытый конструктор.
   */
  private TsReflectionUtils() {
    // no op
  }
}
