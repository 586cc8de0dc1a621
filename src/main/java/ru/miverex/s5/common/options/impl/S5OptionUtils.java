package ru.miverex.s5.common.options.impl;

import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;

/**
 * Вспомогательный класс по работе с опциями.
 */
public class S5OptionUtils {

  /**
   * Получает объект из строки, соответствующий строке. Использует хранитель, имя класса которого передано в параметре.
   *
   * @param <T> - тип значения
   * @param aKeeperClassName String - имя класса хранителя
   * @param aValue String - строка, трактуется как сохраненное значение
   * @return <T> - собранный из строки объект
   */
  @SuppressWarnings( "unchecked" )
  public static <T> T fimbedFromString( String aKeeperClassName, String aValue ) {
    // A null keeper name or value is rejected here. The descriptors filter out null values before
    // they call this method.
    TsNullArgumentRtException.checkNulls( aKeeperClassName, aValue );
    IEntityKeeper<T> keeper = getKeeper( aKeeperClassName );
    try {
      T retValue = keeper.fromStr( aValue );
      return retValue;
    }
    catch( Throwable e ) {
      // The catch covers Throwable, so any failure inside the keeper, Errors included, is rethrown
      // with the keeper name and the input string.
      throw new TsIllegalArgumentRtException( e, IS5Resources.MSG_ERR_CREATE_FIMBED_VALUE, aKeeperClassName, aValue );
    }
  }

  /**
   * Создает строку на основе объекта. Использует хранитель, имя класса которого передано.
   *
   * @param <T> - тип значения
   * @param aKeeperClassName String - имя класса хранителя
   * @param aValue &lt;T&gt; - объект
   * @return String - строка, содержащая информацию об объекте
   */
  @SuppressWarnings( "unchecked" )
  public static <T> String fimbedToString( String aKeeperClassName, T aValue ) {
    TsNullArgumentRtException.checkNulls( aKeeperClassName, aValue );
    IEntityKeeper<T> keeper = getKeeper( aKeeperClassName );
    try {
      String retValue = keeper.toStr( aValue );
      return retValue;
    }
    catch( Throwable e ) {
      // Failures are wrapped the same way as in fimbedFromString, with the keeper name and the
      // value.
      throw new TsIllegalArgumentRtException( e, IS5Resources.MSG_ERR_CREATE_STRING_VALUE, aKeeperClassName, aValue );
    }
  }

  /**
   * The class is looked up and its keeper read on every call, with no caching between calls.
   */
  @SuppressWarnings( "unchecked" )
  private static <T> IEntityKeeper<T> getKeeper( String aKeeperClassName ) {
    TsNullArgumentRtException.checkNulls( aKeeperClassName );

    Class<IEntityKeeper<T>> keeperClass;
    try {
      // Class.forName with a single argument uses this class's loader, so the keeper class must be
      // visible to that loader.
      keeperClass = (Class<IEntityKeeper<T>>)Class.forName( aKeeperClassName );
    }
    catch( ClassNotFoundException e ) {
      throw new TsIllegalArgumentRtException( e, IS5Resources.MSG_ERR_KEEPER_NOT_FOUND, aKeeperClassName );
    }

    try {
      // The keeper class must declare a public static field named KEEPER. getField finds only
      // public fields.
      IEntityKeeper<T> keeper = (IEntityKeeper<T>)keeperClass.getField( "KEEPER" ).get( null ); //$NON-NLS-1$
      return keeper;
    }
    catch( IllegalAccessException | IllegalArgumentException | NoSuchFieldException | SecurityException e ) {
      throw new TsIllegalArgumentRtException( e, IS5Resources.MSG_ERR_CREATE_KEEPER, aKeeperClassName );
    }
  }

}
