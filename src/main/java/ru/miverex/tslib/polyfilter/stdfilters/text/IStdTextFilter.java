package ru.miverex.tslib.polyfilter.stdfilters.text;

import static ru.miverex.tslib.datavalue.EAtomicType.*;
import static ru.miverex.tslib.polyfilter.stdfilters.text.ITsResources.*;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.patterns.opinfo.AtomicOptionInfo;
import ru.miverex.tslib.patterns.opinfo.FimbedOptionInfo;
import ru.miverex.tslib.patterns.opinfo.IAtomicOptionInfo;
import ru.miverex.tslib.patterns.opinfo.IFimbedOptionInfo;
import ru.miverex.tslib.polyfilter.ISingleFilter;
import ru.miverex.tslib.polyfilter.helpers.ETextMatchMode;
import ru.miverex.tslib.polyfilter.helpers.TextMatchModeKeeper;

/**
 * Стандартный фильтр текста (строки).
 * <p>
 * Правило фильтрации: строка представления объекта должна удовлетворять условиям правила {@link #textMatchMode()}
 * относительно строки -- образца {@link #stringConst()}.
 *
 */
public interface IStdTextFilter
    extends ISingleFilter {

  /**
   * Текстовый идентификатор фильтра.
   */
  String FILTER_ID = "ru.miverex.tslib.stdfilter.TextFilter"; //$NON-NLS-1$

  /**
   * Параметр: {@link ETextMatchMode правило} проверки данных.
   */
  IFimbedOptionInfo<ETextMatchMode> TEXT_MATCH_MODE = new FimbedOptionInfo<>( "TextMatchMode", //$NON-NLS-1$
      STR_D_TF_TEXT_MATCH_MODE, STR_N_TF_TEXT_MATCH_MODE, ETextMatchMode.class, TextMatchModeKeeper.KEEPER,
      ETextMatchMode.CONTAINS, false );

  /**
   * Параметр: строка правила, образец.
   */
  IAtomicOptionInfo STRING_CONST = new AtomicOptionInfo( "StringConst", //$NON-NLS-1$
      STR_D_TF_STRING_CONST, STR_N_TF_STRING_CONST, STRING, IAtomicValue.NULL, true );

  /**
   * Возвращает {@link #TEXT_MATCH_MODE}.
   *
   * @return {@link ETextMatchMode} - правило проверки текста
   */
  ETextMatchMode textMatchMode();

  /**
   * Возвращает {@link #STRING_CONST}.
   *
   * @return String - строка -- образец
   */
  String stringConst();

  /**
   * Проверка на соответствие условиям фильтра.
   * <p>
   * Вход в метод принимает тип {@link Object}, но окончательно должен определяться производной реализацией.
   *
   * @param aElement Object - объект, вероятно, текстовое значение
   * @return boolean - <code>true</code> объект соответствует условиям фильтра;<br>
   *         <code>false</code> иначе
   */
  @Override
  boolean accept( Object aElement );

}
