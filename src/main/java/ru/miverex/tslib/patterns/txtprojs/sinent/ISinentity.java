package ru.miverex.tslib.patterns.txtprojs.sinent;

import ru.miverex.tslib.strids.stridable.INameable;
import ru.miverex.tslib.utils.misc.IGenericChangeEventProducer;

/**
 * A singe entity as part of the text project.
 *
 */
public interface ISinentity<F>
        extends INameable,
        IGenericChangeEventProducer,
        Comparable<ISinentity<F>> {

  // ------------------------------------------------------------------------------------
  // Methods
  //

  /**
   * Returns the abstract information about the entity.
   *
   * @return &lt;F&gt; - the information about the entity
   */
  F info();

  /**
   * Sets the information about the entity.
   *
   * @param aInfo &lt;F&gt; - an information about the entity
   */
  void setInfo(F aInfo);

}
