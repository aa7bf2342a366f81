/*
 * Injectable implementation of RandomFactory; it adds nothing to the interface.
 */
package hu.obroria.framework.core.util.random

import toothpick.InjectConstructor

@InjectConstructor
class RandomFactoryImpl : RandomFactory
