/*
 * Declares the options of the gateway service. There is one embedded option, GATEWAYS, which holds
 * the whole list of gateway configurations. Its value is stored through
 * S5GatewayConfigurationListKeeper.KEEPER, and its default is an empty S5GatewayConfigurationList.
 * make gathers the option definitions into a list, and all() returns that list.
 */
package ru.miverex.s5.sysaddons.common.services.gateways;

import ru.miverex.s5.common.options.IOptions;
import ru.miverex.s5.sysaddons.common.services.gateways.impl.S5GatewayConfigurationList;
import ru.miverex.s5.sysaddons.common.services.gateways.impl.S5GatewayConfigurationListKeeper;
import ru.miverex.tslib.patterns.opinfo.FimbedOptionInfo;
import ru.miverex.tslib.patterns.opinfo.IFimbedOptionInfo;
import ru.miverex.tslib.patterns.opinfo.IOptionInfo;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.IStridablesListEdit;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;

/**
 * Опции сервиса шлюзов.
 */
public interface IGatewayServiceOptions
    extends IOptions {

  /**
   * Конфигурации шлюзов
   */
  IFimbedOptionInfo<S5GatewayConfigurationList> GATEWAYS =
      new FimbedOptionInfo<>( "s5.sysaddons.gateways.configurations", //$NON-NLS-1$
          IS5Resources.D_GATEWAYS,
          IS5Resources.N_GATEWAYS,
          S5GatewayConfigurationList.class,
          S5GatewayConfigurationListKeeper.KEEPER,
          new S5GatewayConfigurationList(),
          false
  );

  /**
   * Makes the list of all user options definition.
   * 
   * @return {@link IStridablesList}&lt;{@link IOptionInfo}&lt;?&gt;&gt; - the options list.
   */
  static IStridablesList<IOptionInfo<?>> make() {
    // Each call builds a new list, so callers of all() get their own copy. A new option constant
    // must also be added here, or all() will not report it.
    IStridablesListEdit<IOptionInfo<?>> retValue;

    retValue = new StridablesList<>();
    retValue.add( GATEWAYS );
    return retValue;
  }

  @Override
  default IStridablesList<IOptionInfo<?>> all() {
    return make();
  }

}
