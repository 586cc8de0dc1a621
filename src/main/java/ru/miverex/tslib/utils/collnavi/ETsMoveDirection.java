package ru.miverex.tslib.utils.collnavi;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.IStridable;
import ru.miverex.tslib.utils.collections.basis.ITsLinearReferenceCollection;

/**
 * Определение направления смещения.
 */
@SuppressWarnings( "javadoc" )
public enum ETsMoveDirection
    implements IStridable {

  /**
   * FIRST and LAST ignore both the current position and the wrap flag, and always return the
   * collection's end item.
   */
  FIRST( "First", ITsLibResources.STR_D_LMD_FIRST ) {

    @Override
    public <E> E doFindNewPos( E aCurrPos, ITsLinearReferenceCollection<E> aItems, boolean aWrap ) {
      return aItems.first();
    }
  },

  PREV( "Prev", ITsLibResources.STR_D_LMD_PREV ) {

    @Override
    public <E> E doFindNewPos( E aCurrPos, ITsLinearReferenceCollection<E> aItems, boolean aWrap ) {
      // With no current position, PREV starts from the last element, mirroring NEXT, which starts
      // from the first.
      if( aCurrPos == null ) {
        return aItems.last();
      }
      E newPos = aItems.prev( aCurrPos );
      // Wrap applies only when prev finds nothing. Example: items a, b, c with current a gives c
      // with wrap and null without it.
      if( newPos == null && aWrap ) {
        newPos = aItems.last();
      }
      return newPos;
    }
  },

  NEXT( "Next", ITsLibResources.STR_D_LMD_NEXT ) {

    @Override
    public <E> E doFindNewPos( E aCurrPos, ITsLinearReferenceCollection<E> aItems, boolean aWrap ) {
      if( aCurrPos == null ) {
        return aItems.first();
      }
      E newPos = aItems.next( aCurrPos );
      // Example: items a, b, c with current c gives a with wrap and null without it.
      if( newPos == null && aWrap ) {
        newPos = aItems.first();
      }
      return newPos;
    }
  },

  LAST( "Last", ITsLibResources.STR_D_LMD_LAST ) {

    @Override
    public <E> E doFindNewPos( E aCurrPos, ITsLinearReferenceCollection<E> aItems, boolean aWrap ) {
      return aItems.last();
    }
  },

  ;

  private final String id;

  private final String description;

  /**
   * The id is the lookup key for findById. The description is the resource text that
   * findByDescription matches.
   */
  private ETsMoveDirection( String aId, String aDescr ) {
    this.id = aId;
    this.description = aDescr;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String description() {
    return description;
  }

  /**
   * Находит новую позицию курсора по указанной текущей позиции.
   *
   * @param <E> - тип элементов линейной коллекции
   * @param aCurrPos &lt;E&gt; - текущая позиция
   * @param aItems {@link ITsLinearReferenceCollection} - линейная коллекция элементов, при <code>null</code> метод
   *          возвращает <code>null</code>
   * @param aWrap boolean - признак циклического перемещения
   * @return &lt;E&gt; - найденная / предложенная новая позиция
   */
  public <E> E findNewPos( E aCurrPos, ITsLinearReferenceCollection<E> aItems, boolean aWrap ) {
    // A null collection is handled once here, so the per-constant overrides never receive null
    // items.
    if( aItems == null ) {
      return null;
    }
    return doFindNewPos( aCurrPos, aItems, aWrap );
  }

  // ------------------------------------------------------------------------------------
  // Внутренние методы
  //
  /**
   * Находит новую позицию курсора по указанной текущей позиции.
   * <p>
   * При aWrap == true выход за границы коллекции ведет на противоположный конец (например, <code>NEXT</code> при
   * текущем последнем элементе - новая позиция - первый элемент).
   *
   * @param <E> - тип элементов линейной коллекции
   * @param aCurrPos &lt;E&gt; - текущая позиция
   * @param aItems {@link ITsLinearReferenceCollection} - линейная коллекция элементов
   * @param aWrap boolean - признак циклического перемещения
   * @return &lt;E&gt; - найденная / предложенная новая позиция
   */
  protected abstract <E> E doFindNewPos( E aCurrPos, ITsLinearReferenceCollection<E> aItems, boolean aWrap );

  // ------------------------------------------------------------------------------------
  // Статические методы для поиска элемента
  //
  /**
   * Определяет, существует ли такой элемент по идентификатору.
   *
   * @param aId String - идентификатор ( не null)
   * @return boolean <b>true</b> - элемент есть / <b>false</b> - нет
   */
  public static boolean isItemById( String aId ) {
    if( findByIdOrNull( aId ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Определяет, существует ли такой элемент по описанию.
   *
   * @param aDescription String - описание ( не null)
   * @return boolean <b>true</b> - элемент есть / <b>false</b> - нет
   */
  public static boolean isItemByDescription( String aDescription ) {
    if( findByDescriptionOrNull( aDescription ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Находит элемент по идентификатору.
   *
   * @param aId String - идентификатор ( не null)
   * @return {@link ETsMoveDirection} - найденный элемент или null
   */
  public static ETsMoveDirection findByIdOrNull( String aId ) {
    TsNullArgumentRtException.checkNull( aId );
    for( ETsMoveDirection item : values() ) {
      // Matching is exact and case-sensitive, and a null id throws rather than returning null.
      if( item.id.equals( aId ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Находит элемент по идентификатору.
   *
   * @param aId String - идентификатор ( не null)
   * @return {@link ETsMoveDirection} - найденный элемент
   * @throws TsItemNotFoundRtException Такого элемента нет
   */
  public static ETsMoveDirection findById( String aId ) {
    return TsItemNotFoundRtException.checkNull( findByIdOrNull( aId ) );
  }

  /**
   * Находит элемент по описанию.
   *
   * @param aDescription String - описание ( не null)
   * @return {@link ETsMoveDirection} - найденный элемент или null
   */
  public static ETsMoveDirection findByDescriptionOrNull( String aDescription ) {
    TsNullArgumentRtException.checkNull( aDescription );
    for( ETsMoveDirection item : values() ) {
      // Descriptions are resource text, so changing a string in ITsLibResources changes which
      // inputs are found. FIRST shares its text with ETsMoveAmount.HOME, but lookups are per enum,
      // so the two never clash.
      if( item.description.equals( aDescription ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Находит элемент по описанию.
   *
   * @param aDescription String - описание ( не null)
   * @return {@link ETsMoveDirection} - найденный элемент
   * @throws TsItemNotFoundRtException Такого элемента нет
   */
  public static ETsMoveDirection findByDescription( String aDescription ) {
    return TsItemNotFoundRtException.checkNull( findByDescriptionOrNull( aDescription ) );
  }

}
