package ru.miverex.s5.server.impl.instrument;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import ru.miverex.s5.common.IS5CommonResources;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Вспомогательные утилиты для s5-инструментов.
 */
public class S5InstrumentUtils {

  /**
   * Проверка и возврат true если заданный класс был трансформирован (S5Instrument)
   *
   * @param aClass Class<?> - проверяемый класс
   * @return boolean - результат проверки (true - класс был трансформирован)
   */
  public static boolean isS5Transformed( Class<?> aClass ) {
    TsNullArgumentRtException.checkNull( aClass );

    // Признак трансформации - наличие аннотации S5Transformed у класса
    for( Annotation a : aClass.getAnnotations() ) {
      // The marker is matched by exact annotation type. It is seen here only if the annotation is
      // retained at runtime.
      if( a.annotationType().equals( S5Transformed.class ) ) {
        return true;
      }
    }
    return false;
  }

  /**
   * Возвращает новый экземпляр класса с заданным именем.
   * <p>
   * Класс целевого объекта должен быть трансформирован на постпроцессоре
   *
   * @param aClassName String - класс создаваемого объекта
   * @return &lt;T&gt; - результат
   * @param <T> - тип возвращаемого значения
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsItemNotFoundRtException класс не найден
   * @throws TsIllegalArgumentRtException класс не был трансформирован
   * @throws TsInternalErrorRtException ошибка создания экземпляра класса
   */
  @SuppressWarnings( "unchecked" )
  public static <T> T create( String aClassName ) {
    TsNullArgumentRtException.checkNull( aClassName );
    try {
      // Uses this class's loader and initializes the loaded class, so its static initializers run
      // here.
      Class<T> objectClass = (Class<T>)Class.forName( aClassName );
      if( !isS5Transformed( objectClass ) ) {
        throw new TsIllegalArgumentRtException(
            "Класс создаваемого объекта не был трансформирован (S5Instrument). Класс: %s", objectClass );
      }
      try {
        // Requires a public no-argument constructor; getConstructor ignores non-public ones.
        Constructor<T> constructor = objectClass.getConstructor();
        return constructor.newInstance();
      } catch( NoSuchMethodException | SecurityException | InstantiationException | IllegalAccessException
          | IllegalArgumentException | InvocationTargetException e ) {
        // Any reflective failure, including an exception thrown by the constructor itself,
        // surfaces as an internal error.
        throw new TsInternalErrorRtException( e, "Ошибка конструктора для класса '%s'. Причина: %s", objectClass,
            IS5CommonResources.cause( e ) );
      }
    } catch( ClassNotFoundException e ) {
      throw new TsItemNotFoundRtException( e, "Не найден класс '%s'.", aClassName );
    }
  }

  /**
   * Возвращает экземпляр клона заданного объекта.
   * <p>
   * Класс целевого объекта должен быть трансформирован на постпроцессоре добавления возможности clone-копирования
   *
   * @param aObject &lt;T&gt; исходный объект для создания клона
   * @return &lt;T&gt; результат
   * @param <T> - тип возвращаемого значения
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsIllegalArgumentRtException класс не был трансформирован
   * @throws TsInternalErrorRtException ошибка создания экземпляра класса
   */
  @SuppressWarnings( "unchecked" )
  public static <T> T clone( T aObject ) {
    TsNullArgumentRtException.checkNull( aObject );
    Class<T> objectClass = (Class<T>)aObject.getClass();
    // The transformation check comes first, so untransformed classes fail with an argument error
    // instead of a reflective one.
    if( !isS5Transformed( objectClass ) ) {
      throw new TsIllegalArgumentRtException(
          "Класс копируемого(clone) объекта не был трансформирован (S5Instrument). Класс: %s", objectClass );
    }
    try {
      // Looks for a copy constructor whose parameter is exactly the object's runtime class. A
      // constructor taking a supertype is not found. A non-public one is found but fails on
      // newInstance unless accessible.
      Constructor<T> constructor = objectClass.getDeclaredConstructor( objectClass );
      return constructor.newInstance( aObject );
    } catch( InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException
        | NoSuchMethodException | SecurityException e ) {
      throw new TsInternalErrorRtException( e, "Ошибка конструктора для класса '%s'. Причина: %s", objectClass,
          IS5CommonResources.cause( e ) );
    }
  }
}
