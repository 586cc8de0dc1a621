package ru.miverex.tslib.patterns.flags;

/**
 * Interface for using set of binary flags over {@link Enum} type.
 * 
 */
public interface IEnumFlagsEdit<E extends Enum<E>>
    extends IEnumFlags<E> {

  /**
   * Sets the specified flag(s).
   * 
   * @param aConsts Enum[] - enum constants
   */
  void setFlags( E... aConsts );

  /**
   * Resets the specified flag(s).
   * 
   * @param aConsts Enum[] - enum constants
   */
  void resetFlags( E... aConsts );

  /**
   * Sets or resets the specified flag(s) depended on <b>aFlag</b> value.
   * 
   * @param aConst Enum - enum constant
   * @param aFlag boolean - the value of flags
   */
  void setFlagValue( E aConst, boolean aFlag );

  /**
   * Sets or resets all(!) the flags depended on <b>aFlag</b> value.
   * 
   * @param aFlag boolean - the value of flags
   */
  void setAllFlagsValues( boolean aFlag );

}
