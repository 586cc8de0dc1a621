package ru.miverex.tslib.patterns.txtprojs.proj;

import ru.miverex.tslib.patterns.keepers.IKeepableEntity;
import ru.miverex.tslib.utils.collections.basis.ITsClearableCollection;
import ru.miverex.tslib.utils.misc.IGenericChangeEventProducerEx;

/**
 * Единица хранения данных проекта.
 */
public interface IProjDataUnit
    extends IKeepableEntity, IGenericChangeEventProducerEx, ITsClearableCollection, ITsProjectContentChangeProducer {

}
