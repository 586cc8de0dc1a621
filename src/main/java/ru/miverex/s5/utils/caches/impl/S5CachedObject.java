package ru.miverex.s5.utils.caches.impl;

import ru.miverex.s5.utils.caches.IS5CachedObject;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Объект кэша: хранит объект класса Т, устанавливая сответствие с уникальным значением (ключ).
 * <p>
 * Так же, хранит признак времени обращения к типу.
 *
 * @param <T> - тип, экземпляр объекты которого хранятся в кэше
 */
public class S5CachedObject<T>
    implements IS5CachedObject<T> {

  /**
   * The key is fixed for the object's lifetime, while obj and time change together through update.
   */
  private final long key;
  private T          obj;
  private long       time;

  /**
   * Инициализирует объект кэша с указанным ключом, хранимым объектом и вренем последнего доступа, равным текущему.
   *
   * @param aKey long - уникальный ключ, сопоставляемый хранимому объекту
   * @param aObj Т - хранимый объект, не null
   * @throws TsNullArgumentRtException аргумент = null
   */
  public S5CachedObject( long aKey, T aObj ) {
    TsNullArgumentRtException.checkNull( aObj );
    key = aKey;
    // update sets both the object and the current time, so a newly created object counts as the
    // most recently accessed.
    update( aObj );
  }

  /**
   * Инициализирует объект кэша с указанным ключом, хранимым объектом и времене последнего доступа к объекту.
   *
   * @param aKey long - уникальный ключ, сопоставляемый хранимому объекту
   * @param aObj Т - хранимый объект, не null
   * @param aAccessTime long - время последнего обращения к объекту (метка времени)
   * @throws TsNullArgumentRtException аргумент = null
   */
  public S5CachedObject( long aKey, T aObj, long aAccessTime ) {
    // This constructor keeps the given time as is, so an object can be created with an older
    // access time than the present.
    TsNullArgumentRtException.checkNull( aObj );
    key = aKey;
    obj = aObj;
    time = aAccessTime;
  }

  /**
   * Меняет хранимый кэшем объект на указанный и обновляет время обращения к нему.
   *
   * @param aObject Т - новый объект
   * @throws TsNullArgumentRtException аргумент = null
   */
  public void update( T aObject ) {
    TsNullArgumentRtException.checkNull( aObject );
    obj = aObject;
    // The time is in wall-clock milliseconds, so objects touched within the same millisecond get
    // equal times.
    time = System.currentTimeMillis();
  }

  // ------------------------------------------------------------------------------------
  // Данные объекта
  //
  @Override
  public long key() {
    return key;
  }

  @Override
  public T obj() {
    return obj;
  }

  @Override
  public long time() {
    return time;
  }
}
