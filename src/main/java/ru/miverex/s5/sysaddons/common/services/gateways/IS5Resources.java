/*
 * Holds the user-visible texts of this package. D_ strings are descriptions and N_ strings are
 * names, for the gateways option and for each EGatewayType constant.
 */
package ru.miverex.s5.sysaddons.common.services.gateways;

/**
 * Ресурсы пакета.
 *
 */
interface IS5Resources {

  String D_GATEWAYS = "Список описаний шлюзов с которыми работает сервер"; //$NON-NLS-1$
  String N_GATEWAYS = "Список шлюзов"; //$NON-NLS-1$

  //
  // EGatewayType
  //
  String E_GT_D_OUT = "Данные передаются на 'вывод', от локального сервера к удаленному"; //$NON-NLS-1$
  String E_GT_N_OUT = "Шлюз отправки данных"; //$NON-NLS-1$
  String E_GT_D_IN  = "Данные передаются на 'ввод', от удаленного сервера к локальному"; //$NON-NLS-1$
  String E_GT_N_IN  = "Шлюз получения данных"; //$NON-NLS-1$

}
