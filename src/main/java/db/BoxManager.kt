package db

import com.melrenia.des.common.model.CourseDetailBean
import com.melrenia.des.common.model.PeriodBean
import com.melrenia.des.common.model.PeriodMeditionBean
import io.objectbox.Box

/**
 * The stored downloads: course periods (with the course details and period children they belong
 * to) and the meditation periods, which are CaUserStore's.
 */
object BoxManager {
    private val periodBox = Box<PeriodBean>()
    private val courseDetailBox = Box<CourseDetailBean>()
    private val periodChildBox = Box<PeriodBean.PeriodChildBean>()

    fun getPeriodBox(): Box<PeriodBean>? = periodBox

    fun getCourseDetailBox(): Box<CourseDetailBean>? = courseDetailBox

    fun getPeriodChildBox(): Box<PeriodBean.PeriodChildBean>? = periodChildBox

    fun getPeriodMeditionBox(): Box<PeriodMeditionBean>? = CaUserStore.periodBox()

    fun getPeriodChildMeditionBox(): Box<PeriodMeditionBean.PeriodBean>? = CaUserStore.periodChildBox()
}
