/*
 * Adds no members to BaseViewModel and serves only as a shared view model type.
 */
package hu.obroria.schoolguard.ui.authentication

import hu.obroria.framework.core.ui.BaseViewModel

interface AuthenticatedViewModel : BaseViewModel
