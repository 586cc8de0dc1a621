package ru.miverex.tslib.polyfilter;

import java.io.ObjectStreamException;
import java.io.Serializable;

import ru.miverex.tslib.error.TsNullObjectErrorRtException;
import ru.miverex.tslib.error.TsUnsupportedFeatureRtException;

/**
 * Реализация {@link IPolyFilterParams#NULL}.
 * <p>
 * Все методы, кроме {@link #isEmpty()}, кидают исключения. При десериализации возвращает
 * {@link IPolyFilterParams#NULL}.
 *
 */
class InternalNullPolyFilterParams
    implements IPolyFilterParams, Serializable {

  /**
   * Changing this value makes previously serialized streams fail to deserialize.
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Метод используется при десериализации.
   * <p>
   * Метод возвращает {@link IPolyFilterParams#NULL}.
   *
   * @return {@link Object} - {@link IPolyFilterParams#NULL}
   * @throws ObjectStreamException не используется
   */
  @SuppressWarnings( "static-method" )
  private Object readResolve()
      throws ObjectStreamException {
    // Returning the shared constant keeps a single instance after deserialization, which the
    // identity-only equals relies on.
    return IPolyFilterParams.NULL;
  }

  @Override
  public boolean isEmpty() {
    return true;
  }

  @Override
  public boolean isSingle() {
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public ISingleFilterParams singleParams() {
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public IPolyFilterParams leftParams() {
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public EFilterOperation op() {
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public IPolyFilterParams rightParams() {
    // Throws TsUnsupportedFeatureRtException, unlike the TsNullObjectErrorRtException thrown by
    // the methods above.
    throw new TsUnsupportedFeatureRtException();
  }

  @Override
  public boolean isResultInverted() {
    throw new TsUnsupportedFeatureRtException();
  }

  @Override
  public int hashCode() {
    // The constant hash is consistent with equals, because equal objects here are always the same
    // instance.
    return 1;
  }

  @Override
  public boolean equals( Object obj ) {
    if( obj == this ) { // we can afford a little speed up - it is the same strongly typed object
      return true;
    }
    return false;
  }

  @Override
  public String toString() {
    return IPolyFilterParams.class.getSimpleName() + ".NULL";
  }
}
