/*
 * Loads a driver's trip history for a chosen date range and signals observers when the list is
 * filled. onCreate selects the first range in timeList and starts a load, and changeTime later
 * picks another range or custom dates. Each load clears historyList, emits false, publishes the
 * selected range for titles, then fetches trips and appends them. Consumers read historyList
 * directly after a true signal.
 */
package com.welromex.pikup.view.history

import android.content.Context
import com.welromex.pikup.common.API
import com.welromex.pikup.data.Trip
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

class HistoryViewModel(context: Context) {

    private val context = context.applicationContext
    /**
     * Starts as false, so new subscribers see the latest state, which is "not loaded", at once.
     */
    private val historiesUpdatedSub = BehaviorSubject.createDefault(false)
    private val timeSelectedSub = BehaviorSubject.create<Triple<String, LocalDate, LocalDate>>()
    val historyList = mutableListOf<Trip>()
    /**
     * Computed once, on first access. For example, if that is Wednesday the 15th, "Last week" runs
     * from Monday the 6th to Sunday the 12th. The month ranges all end on the last day of the
     * previous month.
     */
    val timeList by lazy {
        val now = LocalDate.now()
        val lastWeek = LocalDate.now().minusDays(7).with(DayOfWeek.MONDAY)
        val lastMonth = LocalDate.now().minusMonths(1).withDayOfMonth(1)
        mutableListOf<Triple<String, LocalDate, LocalDate>>(
            Triple("This week", now.with(DayOfWeek.MONDAY), now),
            Triple("Last week", lastWeek, lastWeek.plusDays(6)),
            Triple("This month", now.withDayOfMonth(1), now),
            Triple("Last month", lastMonth, lastMonth.plusMonths(1).minusDays(1)),
            Triple("Last 3 months", lastMonth.minusMonths(2), lastMonth.plusMonths(1).minusDays(1)),
            Triple("Last 6 months", lastMonth.minusMonths(5), lastMonth.plusMonths(1).minusDays(1)),
            Triple("This year", now.withDayOfYear(1), now),
            Triple("Custom", now, now))
    }

    fun onCreate() {
        timeSelectedSub.onNext(timeList[0])
        changeTime()
    }

    fun onUpdateHistories(): Observable<Boolean> {
        return historiesUpdatedSub.hide()
    }

    fun onChangeTitle(): Observable<Pair<String, String>> {
        return timeSelectedSub.hide().map {
            val formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy")
            Pair(it.first, "${formatter.format(it.second)} - ${formatter.format(it.third)}")
        }
    }

    /**
     * Returns null until a range has been selected.
     */
    fun getTitle(): Pair<String, String>? {
        val formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy")
        return timeSelectedSub.value?.let {
            Pair(it.first, "${formatter.format(it.second)} - ${formatter.format(it.third)}")
        }
    }

    /**
     * position indexes timeList. from and to override that entry's dates, which is how the custom
     * entry gets its range.
     */
    fun changeTime(position: Int = 0, from: LocalDate? = null, to: LocalDate? = null) {
        historyList.clear()
        historiesUpdatedSub.onNext(false)
        val fromDate = from ?: timeList[position].second
        val toDate = to ?: timeList[position].third
        // The last entry is the custom range; it keeps the dates picked by the user
        if (position == timeList.lastIndex) {
            val time = timeList.last()
            timeList[timeList.lastIndex] = Triple(time.first, fromDate, toDate)
        }
        timeSelectedSub.onNext(timeList[position])
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        requestHistories(fromDate = formatter.format(fromDate), toDate = formatter.format(toDate)).subscribe ({
            historiesUpdatedSub.onNext(true)
        }, {
            it.printStackTrace()
            // The subject stays open so later loads are still reported.
            historiesUpdatedSub.onNext(false)
        })
    }

    private fun requestHistories(fromDate: String, toDate: String) : Observable<Unit> {
        return API.userId(context)?.let {
            API.service.getListTripByDriver(user_id = it, from_date = fromDate, to_date = toDate)
                    .map {
                        // A response that is not successful, or has null data, adds nothing, but
                        // the subscriber in changeTime still emits true.
                        if (it.isSuccessfully) historyList.addAll(it.data ?: listOf())
                        Unit
                    }
        } ?: Observable.empty()
    }
}
