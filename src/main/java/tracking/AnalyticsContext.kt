package tracking

/**
 * The labels that analytics events share. source is where the current editing flow was entered
 * from (the home page unless an entry such as the toolbox sets it); save events report it as
 * their position.
 */
object AnalyticsContext {
    const val HOME = "首页"

    /** The page that edit-function events name. */
    const val BasicEditPage = "基础编辑页"
    const val PAGE_NAME = BasicEditPage
    const val pageName = BasicEditPage

    /** The page name of the video enhancement screen's actions. */
    const val UBI_PARAM_videoenhancement_Action = "画质修复"

    @JvmStatic
    var source: String = HOME

    val position: String
        get() = source

    val currentPosition: String
        get() = source
}
