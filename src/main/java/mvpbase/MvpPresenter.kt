package mvpbase

/** The root of the app's presenters. */
abstract class MvpPresenter
