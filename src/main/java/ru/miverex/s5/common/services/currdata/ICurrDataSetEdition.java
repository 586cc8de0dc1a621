package ru.miverex.s5.common.services.currdata;

/**
 * Редакция набора текущих данных.
 * <p>
 * При модификациях набора может создаваться новая редакция с новым значением {@link #editionNumber()}, и описатели
 * данных набора остаются постоянными в пределах данной редакции.
 */
public interface ICurrDataSetEdition
    extends IRtDataSetEdition<IRtDataInfo> {
}
