package ru.miverex.tslib.utils.collections;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.strids.stridable.IStridable;
import ru.miverex.tslib.strids.stridable.IStridablesList;

/**
 * Стандартные операции сравнения списков и карт.
 */
public enum EListCompareOp
    implements IStridable, IComparator {

  // ------------------------------------------------------------------------------------
  // Константы

  /**
   * Проверка равенства списков (одинаковое количество одних и тех же элементов).
   */
  EQUALS( "equals", //$NON-NLS-1$
      "Проверка равенства списков (одинковое количество одних и тех же элементов)", //$NON-NLS-1$
      new IComparator() {

        // Each constant carries its own comparator and the enum's compare methods only forward to
        // it, so a new constant must implement every overload.
        @Override
        public boolean compare( IIntList aL1, IIntList aL2 ) {
          return CollectionsUtils.equals( aL1, aL2 );
        }

        @Override
        public boolean compare( ILongList aL1, ILongList aL2 ) {
          return CollectionsUtils.equals( aL1, aL2 );
        }

        @Override
        public boolean compare( IStringList aL1, IStringList aL2 ) {
          return CollectionsUtils.equals( aL1, aL2 );
        }

        @Override
        public <E> boolean compare( IIntMap<E> aL1, IIntMap<E> aL2 ) {
          return CollectionsUtils.equals( aL1, aL2 );
        }

        @Override
        public <E> boolean compare( ILongMap<E> aL1, ILongMap<E> aL2 ) {
          return CollectionsUtils.equals( aL1, aL2 );
        }

        @Override
        public <E> boolean compare( IList<E> aL1, IList<E> aL2 ) {
          return CollectionsUtils.equals( aL1, aL2 );
        }

        @Override
        public <K, E> boolean compare( IMap<K, E> aL1, IMap<K, E> aL2 ) {
          return CollectionsUtils.equals( aL1, aL2 );
        }

        @Override
        public <E> boolean compare( IStringMap<E> aL1, IStringMap<E> aL2 ) {
          return CollectionsUtils.equals( aL1, aL2 );
        }

        // Stridable lists go through StridUtils, not CollectionsUtils, in every constant.
        @Override
        public <E extends IStridable> boolean compare( IStridablesList<E> aL1, IStridablesList<E> aL2 ) {
          return StridUtils.equals( aL1, aL2 );
        }
      } ),

  /**
   * Проверка пересечения списков (есть ли хотя бы один общий элемент).
   */
  INTERSECTS( "intersects", //$NON-NLS-1$
      "Пересекаются ли списки (имеют ли хотя бы один общий элемент)", //$NON-NLS-1$
      new IComparator() {

        @Override
        public boolean compare( IIntList aL1, IIntList aL2 ) {
          return CollectionsUtils.intersects( aL1, aL2 );
        }

        @Override
        public boolean compare( ILongList aL1, ILongList aL2 ) {
          return CollectionsUtils.intersects( aL1, aL2 );
        }

        @Override
        public boolean compare( IStringList aL1, IStringList aL2 ) {
          return CollectionsUtils.intersects( aL1, aL2 );
        }

        @Override
        public <E> boolean compare( IIntMap<E> aL1, IIntMap<E> aL2 ) {
          return CollectionsUtils.intersects( aL1, aL2 );
        }

        @Override
        public <E> boolean compare( ILongMap<E> aL1, ILongMap<E> aL2 ) {
          return CollectionsUtils.intersects( aL1, aL2 );
        }

        @Override
        public <E> boolean compare( IList<E> aL1, IList<E> aL2 ) {
          return CollectionsUtils.intersects( aL1, aL2 );
        }

        @Override
        public <K, E> boolean compare( IMap<K, E> aL1, IMap<K, E> aL2 ) {
          return CollectionsUtils.intersects( aL1, aL2 );
        }

        @Override
        public <E> boolean compare( IStringMap<E> aL1, IStringMap<E> aL2 ) {
          return CollectionsUtils.intersects( aL1, aL2 );
        }

        @Override
        public <E extends IStridable> boolean compare( IStridablesList<E> aL1, IStridablesList<E> aL2 ) {
          return StridUtils.intersects( aL1, aL2 );
        }
      } ),

  /**
   * Проверка, содержится ли один список в другом (все элементы второго есть в первом).
   */
  CONTAINS( "contains", //$NON-NLS-1$
      "Содержит ли в себе один список воторой (все элементы второго списка являются элементами первого)", //$NON-NLS-1$
      new IComparator() {

        // Argument order matters here: the result tells whether aL1 holds all elements of aL2, so
        // swapping the lists can change the answer.
        @Override
        public boolean compare( IIntList aL1, IIntList aL2 ) {
          return CollectionsUtils.contains( aL1, aL2 );
        }

        @Override
        public boolean compare( ILongList aL1, ILongList aL2 ) {
          return CollectionsUtils.contains( aL1, aL2 );
        }

        @Override
        public boolean compare( IStringList aL1, IStringList aL2 ) {
          return CollectionsUtils.contains( aL1, aL2 );
        }

        @Override
        public <E> boolean compare( IIntMap<E> aL1, IIntMap<E> aL2 ) {
          return CollectionsUtils.contains( aL1, aL2 );
        }

        @Override
        public <E> boolean compare( ILongMap<E> aL1, ILongMap<E> aL2 ) {
          return CollectionsUtils.contains( aL1, aL2 );
        }

        @Override
        public <E> boolean compare( IList<E> aL1, IList<E> aL2 ) {
          return CollectionsUtils.contains( aL1, aL2 );
        }

        @Override
        public <K, E> boolean compare( IMap<K, E> aL1, IMap<K, E> aL2 ) {
          return CollectionsUtils.contains( aL1, aL2 );
        }

        @Override
        public <E> boolean compare( IStringMap<E> aL1, IStringMap<E> aL2 ) {
          return CollectionsUtils.contains( aL1, aL2 );
        }

        @Override
        public <E extends IStridable> boolean compare( IStridablesList<E> aL1, IStridablesList<E> aL2 ) {
          return StridUtils.contains( aL1, aL2 );
        }
      } ),

  /**
   * This semicolon closes the constant list; new constants go above it.
   */
  ;

  // ------------------------------------------------------------------------------------
  // Поля

  /**
   * Собственно текст идентификатора.
   */
  private final String id;

  /**
   * Описание значения.
   */
  private final String description;

  /**
   * Собственно компаратор операции.
   */
  private final IComparator comparator;

  // ------------------------------------------------------------------------------------
  // Конструктор

  private EListCompareOp( String aId, String aDescr, IComparator aComparator ) {
    // Ids and descriptions are the lookup keys below, so each should be unique across constants;
    // on a duplicate, the constant declared first wins.
    id = aId;
    description = aDescr;
    comparator = aComparator;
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
  // Реализация компаратора
  //

  @Override
  public boolean compare( IIntList aL1, IIntList aL2 ) {
    // Pure delegation. Every shown constant passes a non-null comparator, which these methods use
    // without a check.
    return comparator.compare( aL1, aL2 );
  }

  @Override
  public boolean compare( ILongList aL1, ILongList aL2 ) {
    return comparator.compare( aL1, aL2 );
  }

  @Override
  public boolean compare( IStringList aL1, IStringList aL2 ) {
    return comparator.compare( aL1, aL2 );
  }

  @Override
  public <E> boolean compare( IIntMap<E> aL1, IIntMap<E> aL2 ) {
    return comparator.compare( aL1, aL2 );
  }

  @Override
  public <E> boolean compare( ILongMap<E> aL1, ILongMap<E> aL2 ) {
    return comparator.compare( aL1, aL2 );
  }

  @Override
  public <E> boolean compare( IList<E> aL1, IList<E> aL2 ) {
    return comparator.compare( aL1, aL2 );
  }

  @Override
  public <K, E> boolean compare( IMap<K, E> aL1, IMap<K, E> aL2 ) {
    return comparator.compare( aL1, aL2 );
  }

  @Override
  public <E> boolean compare( IStringMap<E> aL1, IStringMap<E> aL2 ) {
    return comparator.compare( aL1, aL2 );
  }

  @Override
  public <E extends IStridable> boolean compare( IStridablesList<E> aL1, IStridablesList<E> aL2 ) {
    return comparator.compare( aL1, aL2 );
  }

  // ------------------------------------------------------------------------------------
  // Статические методы
  //

  /**
   * Проверяет наличие предопределенного значения с указанным идентификатором.
   *
   * @param aId String - текстовый идентификатор
   * @return boolean - <code>true</code> если значение с таким идентификатором существует
   */
  public static boolean isItemById( String aId ) {
    // A null id does not count as absent: findByIdOrNull throws TsNullArgumentRtException.
    if( findByIdOrNull( aId ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Проверяет наличие предопределенного значения с указанным описанием.
   *
   * @param aDescription String - текстовое описание
   * @return boolean - <code>true</code> если значение с таким описанием существует
   */
  public static boolean isItemByDescription( String aDescription ) {
    // Likewise a null description throws rather than returning false.
    if( findByDescriptionOrNull( aDescription ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Находит предопределенное значение с указанным идентификатором.
   *
   * @param aId String - текстовый идентификатор
   * @return {@link EListCompareOp} - найденное значение или <code>null</code>
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static EListCompareOp findByIdOrNull( String aId ) {
    TsNullArgumentRtException.checkNull( aId );
    // Linear scan in declaration order with exact, case-sensitive equals. values() returns a new
    // array on each call, which costs little with three constants.
    for( EListCompareOp item : values() ) {
      if( item.id.equals( aId ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Находит предопределенное значение с указанным идентификатором.
   *
   * @param aId String - текстовый идентификатор
   * @return {@link EListCompareOp} - найденное значение
   * @throws TsItemNotFoundRtException предопределенное значение с aId отсутствует
   */
  public static EListCompareOp findById( String aId ) {
    // A null argument still fails as TsNullArgumentRtException; only a non-null but unknown id
    // yields TsItemNotFoundRtException.
    return TsItemNotFoundRtException.checkNull( findByIdOrNull( aId ) );
  }

  /**
   * Находит предопределенное значение с указанным текстовым описанием.
   *
   * @param aDescription String - текстовое описание
   * @return {@link EListCompareOp} - найденное значение или <code>null</code>
   * @throws TsNullArgumentRtException aDescription = null
   */
  public static EListCompareOp findByDescriptionOrNull( String aDescription ) {
    TsNullArgumentRtException.checkNull( aDescription );
    // Matches the whole description text exactly, so any edit to a description string breaks
    // lookups by the old text.
    for( EListCompareOp item : values() ) {
      if( item.description.equals( aDescription ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Находит предопределенное значение с указанным текстовым описанием.
   *
   * @param aDescription String - текстовое описание
   * @return {@link EListCompareOp} - найденное значение
   * @throws TsItemNotFoundRtException предопределенное значение с описанием aDescription отсутствует
   */
  public static EListCompareOp findByDescription( String aDescription ) {
    // Same split as findById: a null argument versus an unknown description.
    return TsItemNotFoundRtException.checkNull( findByDescriptionOrNull( aDescription ) );
  }

}
