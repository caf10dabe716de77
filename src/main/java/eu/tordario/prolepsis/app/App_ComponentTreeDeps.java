package eu.tordario.prolepsis.app;

/**
 * Has no members, so only the type itself can be referred to.
 */
class App_ComponentTreeDeps {

}
