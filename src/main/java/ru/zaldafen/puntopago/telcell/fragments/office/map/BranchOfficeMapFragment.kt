/*
 * Shows offices as clustered Google Map markers, with category and opening-hour filters, an info
 * card for a tapped office, the user's position and a route to the chosen office. The map arrives
 * through getMapAsync and the office list through the presenter's showOfficeData. setMap waits for
 * both, builds the ClusterManager with its renderer and then calls showMarkers. showMarkers
 * rebuilds the marker set: it re-reads the filter kept on MainActivity, drops any route and all
 * markers, and streams the matching offices into the cluster manager from a background thread. A
 * route request fetches Directions JSON and decodes its polylines. It then leaves only the origin
 * and destination markers until showMarkers runs again.
 */
package ru.zaldafen.puntopago.telcell.fragments.office.map

import android.Manifest
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ToggleButton

import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import com.beust.klaxon.Parser
import com.bumptech.glide.Glide
import com.facebook.FacebookSdk
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.google.maps.android.ui.IconGenerator

import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit

import kotlin.text.Charsets

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.office.BranchOfficeFragment
import ru.zaldafen.puntopago.telcell.fragments.office.filter.BranchFilterFragment
import ru.zaldafen.puntopago.telcell.models.BranchFilter
import ru.zaldafen.puntopago.telcell.models.office.OfficeData

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Argument keys for newInstance. newInstance and the readers spell out the same literals, so a
 * rename must change both places.
 */
const val OFFICE_EXTRA = "office_extra"
const val FILTER_EXTRA = "filter_extra"
const val OFFICE_LIST_EXTRA = "office_list_extra"
/**
 * Request codes passed to requestPermissions. onRequestPermissionsResult compares against them to
 * decide whether to show the user's location or the route.
 */
const val SHOW_MY_LOCATION_PERMISSION = 511
const val SHOW_DIRECTIONS_PERMISSION = 512

class BranchOfficeMapFragment : BaseFragment(), BranchOfficeMapView, OnMapReadyCallback, ClusterManager.OnClusterItemClickListener<BranchClusterMarker> {
    private var mapView: MapView? = null
    private var googleMap: GoogleMap? = null
    /**
     * Office to focus on in the first setMap. onCreate removes it from the arguments and setMap
     * clears this field, so a later map rebuild opens at the default view.
     */
    private var pickedOfiice: OfficeData? = null
    private var officeList: ArrayList<OfficeData>? = null
    /**
     * True while a route is on screen. While it is set, onClusterItemClick ignores taps.
     * showMarkers resets it.
     */
    private var isDirectionShowing = false
    private var filter: BranchFilter = BranchFilter()
    /**
     * Route line options and the drawn polyline. showMarkers removes the polyline before it
     * reloads markers.
     */
    private var options: PolylineOptions? = null
    private var polyline: Polyline? = null
    /**
     * Marker whose office the info card shows and the route targets. It is set by a tap or by the
     * picked office.
     */
    private var currentMarker: BranchClusterMarker? = null
    /**
     * The in-flight marker load and route request. They are cancelled on reload and when the view
     * is destroyed, so their callbacks do not touch a missing view.
     */
    private var subscription: Subscription? = null
    private var directionsSubscription: Subscription? = null
    /**
     * Category name from the arguments. onViewCreated turns it into a filter once.
     */
    private var filterNotification: String? = null
    /**
     * User position from the last known location. showMyLocation and getDirectionsUrl write it,
     * and it serves as the route's start point and a corner of the camera bounds.
     */
    private var currentLocation: LatLng? = null

    /**
     * Number of active filter criteria shown in the badge. checkFilterCount recomputes it from
     * filter.
     */
    private var filterCount = 0

    @InjectPresenter
    lateinit var presenter: BranchOfficeMapPresenter

    /**
     * Created in setMap once the map and the office list both exist. It is null before that and
     * after onDestroyView, which the ?. calls rely on.
     */
    private var clusterManager: ClusterManager<BranchClusterMarker>? = null

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(officeList: ArrayList<OfficeData>? = null, pickedOffice: OfficeData? = null,
                        filterNotification: String? = null): BranchOfficeMapFragment {
            val args = Bundle()
            val fragment = BranchOfficeMapFragment()
            args.putSerializable("office_list_extra", officeList)
            args.putSerializable("office_extra", pickedOffice)
            args.putString("filter_extra", filterNotification)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Moxy builds the presenter with the office list from the arguments. A null list makes the
     * presenter load the offices itself.
     */
    @ProvidePresenter
    fun providePresenter() = BranchOfficeMapPresenter(arguments?.getSerializable("office_list_extra") as ArrayList<OfficeData>?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once and then removed from the arguments, so a recreated fragment does not jump to
        // this office again.
        pickedOfiice = arguments?.getSerializable("office_extra") as OfficeData?
        arguments?.putSerializable("office_extra", null)
        filterNotification = arguments?.getString("filter_extra")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A category from the arguments replaces the activity-wide filter with one that has only
        // that category set. An unknown name yields an empty filter. The field and the argument
        // are both cleared so the category applies only once.
        if (filterNotification != null) {
            val tempFilter = BranchFilter()
            when (filterNotification) {
                "restaurant" -> tempFilter.isRestaurant = true
                "terminal" -> tempFilter.isTerminal = true
                "dept" -> tempFilter.isFilial = true
                "shops" -> tempFilter.isShop = true
                "cashout" -> tempFilter.isCashout = true
            }
            (activity as MainActivity?)?.branchFilter = tempFilter
            filterNotification = null
            arguments?.putString("filter_extra", null)
        }
        // The activity holds the filter shared with the filter screen. Without an activity a fresh
        // empty filter is used.
        filter = (activity as MainActivity?)?.branchFilter ?: BranchFilter()
        checkFilterCount()
        mapView = view.findViewById(R.id.map_view)
        mapView?.onCreate(savedInstanceState)
        // onMapReady may come before or after the presenter's showOfficeData. setMap only runs its
        // body once both are present.
        mapView?.getMapAsync(this)
        setOnClockListeners()
        setTextForView()
        requireView().findViewById<TextView>(R.id.show_direction_label).text = strings.showDirection()
        requireView().findViewById<TextView>(R.id.close_direction_label).text = strings.cancel()

        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * One of the two triggers for setMap; the other is showOfficeData.
     */
    override fun onMapReady(map: GoogleMap?) {
        googleMap = map
        setMap()
    }

    /**
     * Stores the list and tries to build the map. If the map is not ready yet, onMapReady does the
     * setup later.
     */
    override fun showOfficeData(officeDataList: ArrayList<OfficeData>) {
        officeList = officeDataList
        setMap()
    }

    override fun showProgress(isVisible: Boolean) {
        if (isVisible) {
            showProgressDialog(true)
        } else {
            showProgressDialog(false)
        }
    }

    /**
     * Does nothing until both googleMap and officeList are set, so whichever of the two arrives
     * last performs the setup.
     */
    private fun setMap() {
        if (googleMap != null && officeList != null) {
            filter = (activity as MainActivity?)?.branchFilter ?: BranchFilter()
            // A picked office hides the bottom buttons, shows the office's card and zooms to it at
            // level 20. currentMarker is set so the route button has a target without a tap.
            if (pickedOfiice != null) {
                requireView().findViewById<CardView>(R.id.bottom_btn_container).visibility = View.GONE
                requireView().findViewById<CardView>(R.id.info_container).visibility = View.VISIBLE
                setInfoData(pickedOfiice!!)
                googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(pickedOfiice!!.latitude, pickedOfiice!!.longitude), 20f))
                currentMarker = ClusterMarker(pickedOfiice!!)
                pickedOfiice = null
            } else {
                // Without a picked office the camera starts at a fixed center at zoom 10.
                googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(40.1754896, 44.5216551), 10f))
            }

            // The renderer's constructor reads the clusterManager field, so the manager must be
            // assigned before the renderer is built.
            clusterManager = ClusterManager(context, googleMap)
            clusterManager?.renderer = MapMarkerRenderer()
            // Marker taps and camera-idle events go to the cluster manager. It re-clusters on idle
            // and routes item taps to onClusterItemClick.
            googleMap?.setOnMarkerClickListener(clusterManager)
            googleMap?.uiSettings?.isMapToolbarEnabled = false

            clusterManager?.setOnClusterItemClickListener(this)
            googleMap?.setOnCameraIdleListener(clusterManager)

            clusterManager?.cluster()
            requireView().findViewById<FloatingActionButton>(R.id.show_my_location)?.visibility = View.VISIBLE

            // Loads the markers that match the current filter.
            showMarkers()
        }
    }

    /**
     * Sets the localized labels. A ToggleButton replaces its text with textOn or textOff when its
     * state changes, so all three texts are set to the same string to keep each label fixed.
     */
    private fun setTextForView() {
        requireView().findViewById<Button>(R.id.clear_btn).text = strings.dropClear()
        requireView().findViewById<TextView>(R.id.filter_title_label).text = strings.filter()
        requireView().findViewById<Button>(R.id.close_btn).text = strings.close()
        requireView().findViewById<TextView>(R.id.filter_label).text = strings.filter()
        requireView().findViewById<TextView>(R.id.map_label).text = strings.list()
        requireView().findViewById<ToggleButton>(R.id.filials_filter).text = strings.branchOffice()
        requireView().findViewById<ToggleButton>(R.id.terminals_filter).text = strings.terminals()
        requireView().findViewById<ToggleButton>(R.id.cashout_filter).text = strings.cashOut()
        requireView().findViewById<ToggleButton>(R.id.opened_filter).text = strings.openedNow()
        requireView().findViewById<ToggleButton>(R.id.open_in_filter).text = strings.openIn()
        requireView().findViewById<ToggleButton>(R.id.filials_filter).textOn = strings.branchOffice()
        requireView().findViewById<ToggleButton>(R.id.terminals_filter).textOn = strings.terminals()
        requireView().findViewById<ToggleButton>(R.id.cashout_filter).textOn = strings.cashOut()
        requireView().findViewById<ToggleButton>(R.id.opened_filter).textOn = strings.openedNow()
        requireView().findViewById<ToggleButton>(R.id.open_in_filter).textOn = strings.openIn()
        requireView().findViewById<ToggleButton>(R.id.filials_filter).textOff = strings.branchOffice()
        requireView().findViewById<ToggleButton>(R.id.terminals_filter).textOff = strings.terminals()
        requireView().findViewById<ToggleButton>(R.id.cashout_filter).textOff = strings.cashOut()
        requireView().findViewById<ToggleButton>(R.id.opened_filter).textOff = strings.openedNow()
        requireView().findViewById<ToggleButton>(R.id.open_in_filter).textOff = strings.openIn()
    }

    /**
     * Reloads markers when the screen comes back, for example from the filter screen, so a changed
     * activity filter takes effect.
     */
    override fun onResume() {
        super.onResume()
        mapView?.onResume()
        if (googleMap != null) {
            showMarkers()
        }
    }

    override fun onPause() {
        mapView?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        // A pending route request still owns the progress dialog, so the dialog is hidden here
        // before the request is cancelled.
        if (directionsSubscription?.isUnsubscribed == false) {
            showProgressDialog(false)
        }
        // Both subscriptions are cancelled before the view goes away because their subscribers
        // call requireView.
        directionsSubscription?.unsubscribe()
        subscription?.unsubscribe()
        mapView?.onDestroy()
        // Map references are dropped. A new view runs getMapAsync and setMap again.
        mapView = null
        googleMap = null
        clusterManager = null
        polyline = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        mapView?.onDestroy()
        super.onDestroy()
    }

    override fun onLowMemory() {
        mapView?.onLowMemory()
        super.onLowMemory()
    }

    override fun getLayoutId(): Int = R.layout.fragment_branch_office_map

    /**
     * Wires every control on the screen. It calls requireView, so it must run after the view
     * exists, as it does in onViewCreated.
     */
    private fun setOnClockListeners() {
        // Switches to the list screen with the same offices and clears the back stack.
        requireView().findViewById<LinearLayout>(R.id.map_btn).setOnClickListener {
            switchFragmentClearBack(BranchOfficeFragment.newInstance(officeList), false)
        }

        // Opens the filter screen with the current filter and adds it to the back stack.
        requireView().findViewById<LinearLayout>(R.id.filter_btn).setOnClickListener {
            switchFragment(BranchFilterFragment.newInstance(filter), true)
        }

        // Closes the filter panel and restores the bottom buttons.
        requireView().findViewById<Button>(R.id.close_btn).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.filterContainer).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.bottom_btn_container).visibility = View.VISIBLE
            requireView().findViewById<CardView>(R.id.close_direction_btn).visibility = View.GONE
            checkFilterCount()
        }

        // Closes the info card and any open panel, returning to the bottom buttons.
        requireView().findViewById<ImageView>(R.id.close_info_btn).setOnClickListener {
            requireView().findViewById<CardView>(R.id.bottom_btn_container).visibility = View.VISIBLE
            requireView().findViewById<CardView>(R.id.info_container).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.filterContainer).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.close_direction_btn).visibility = View.GONE
            checkFilterCount()
        }

        // The panels switch to route mode right away while the route loads. The error handler in
        // showDirections switches them back if the request fails.
        requireView().findViewById<LinearLayout>(R.id.show_way_btn).setOnClickListener {
            checkPermissionShowDirection()
            requireView().findViewById<LinearLayout>(R.id.filterContainer).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.bottom_btn_container).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.close_direction_btn).visibility = View.VISIBLE
            checkFilterCount()
        }

        // showMarkers removes the route polyline, clears isDirectionShowing and restores the full
        // marker set.
        requireView().findViewById<CardView>(R.id.close_direction_btn).setOnClickListener {
            showMarkers()
            requireView().findViewById<FloatingActionButton>(R.id.show_my_location).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.filterContainer).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.bottom_btn_container).visibility = View.VISIBLE
            requireView().findViewById<CardView>(R.id.close_direction_btn).visibility = View.GONE
            checkFilterCount()
        }

        requireView().findViewById<FloatingActionButton>(R.id.show_my_location).setOnClickListener {
            checkPermissionShoMyLocation()
        }

        // Unchecks every filter toggle and forgets the chosen time, then refreshes the badge and
        // the markers.
        requireView().findViewById<Button>(R.id.clear_btn).setOnClickListener {
            requireView().findViewById<ToggleButton>(R.id.cashout_filter).isChecked = false
            requireView().findViewById<ToggleButton>(R.id.filials_filter).isChecked = false
            requireView().findViewById<ToggleButton>(R.id.terminals_filter).isChecked = false
            requireView().findViewById<ToggleButton>(R.id.opened_filter).isChecked = false
            requireView().findViewById<ToggleButton>(R.id.open_in_filter).isChecked = false
            checkFilterCount()
            dateForCheck = null
            showMarkers()
        }

        // ACTION_DIAL opens the dialer with the shown number without placing the call.
        requireView().findViewById<AppCompatTextView>(R.id.text_number).setOnClickListener {
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + requireView().findViewById<AppCompatTextView>(R.id.text_number).text)))
        }

        // Each category toggle only triggers a marker reload.
        requireView().findViewById<ToggleButton>(R.id.cashout_filter).setOnClickListener {
            showMarkers()
        }

        requireView().findViewById<ToggleButton>(R.id.terminals_filter).setOnClickListener {
            showMarkers()
        }

        requireView().findViewById<ToggleButton>(R.id.filials_filter).setOnClickListener {
            showMarkers()
        }

        requireView().findViewById<ToggleButton>(R.id.opened_filter).setOnClickListener {
            showMarkers()
        }
        // Checking this toggle does not apply it directly. The toggle is unchecked again and a
        // time picker opens, and only myCallBack checks it once a time is set. Cancelling the
        // picker leaves it unchecked, and unchecking it clears the chosen time.
        requireView().findViewById<ToggleButton>(R.id.open_in_filter).setOnClickListener {
            if (requireView().findViewById<ToggleButton>(R.id.open_in_filter).isChecked) {
                requireView().findViewById<ToggleButton>(R.id.open_in_filter).isChecked = false
                // The picker starts at 12:00 in 24-hour mode, and the dialog itself is the
                // listener for both of its buttons.
                val timePicker = TimePickerDialog(context, myCallBack, 12, 0, true)
                timePicker.setButton(DialogInterface.BUTTON_POSITIVE, strings.ok(), timePicker)
                timePicker.setButton(DialogInterface.BUTTON_NEGATIVE, strings.cancel(), timePicker)
                timePicker.show()
            } else {
                dateForCheck = null
                showMarkers()
            }
        }
    }

    /**
     * Runs when a time is picked. It builds a calendar in which only the hour and minute matter
     * and formats it as HH:mm, so 9 and 5 give "09:05". The result is stored in dateForCheck, then
     * the toggle is checked and the markers reload.
     */
    private var myCallBack = TimePickerDialog.OnTimeSetListener { timePicker, hour, i1 ->
        val calendar = Calendar.getInstance()
        calendar.set(0, 0, 0, hour, i1)
        val date = calendar.time
        val dateFormat = SimpleDateFormat("HH:mm")
        dateForCheck = dateFormat.format(date)
        requireView().findViewById<ToggleButton>(R.id.open_in_filter).isChecked = true
        showMarkers()
    }

    private var dateForCheck: String? = null

    /**
     * Counts each boolean criterion that is set, plus a chosen opening time. For example,
     * terminals plus an opening time gives 2 and the badge reads "2". A count of zero hides the
     * badge.
     */
    private fun checkFilterCount() {
        filterCount = 0
        if (filter.isOpened)
            filterCount++
        if (filter.isCashout)
            filterCount++
        if (filter.isTerminal)
            filterCount++
        if (filter.isFilial)
            filterCount++
        if (filter.isShop)
            filterCount++
        if (filter.isRestaurant)
            filterCount++
        if (filter.openedTime != null)
            filterCount++

        if (filterCount != 0) {
            requireView().findViewById<FrameLayout>(R.id.count_container).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.filter_count).text = filterCount.toString()
        } else {
            requireView().findViewById<FrameLayout>(R.id.count_container).visibility = View.GONE
        }
    }


    /**
     * Asks for fine location first if needed. showDirections runs when permission is already
     * granted, or later when it is granted.
     */
    private fun checkPermissionShowDirection() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // SHOW_DIRECTIONS_PERMISSION marks the route request and SHOW_MY_LOCATION_PERMISSION
            // the my-location request. onRequestPermissionsResult dispatches on these codes.
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), SHOW_DIRECTIONS_PERMISSION)
        } else {
            showDirections()
        }
    }

    /**
     * Same check for centering the map on the user. The result arrives in
     * onRequestPermissionsResult under its own request code.
     */
    private fun checkPermissionShoMyLocation() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), SHOW_MY_LOCATION_PERMISSION)
        } else {
            showMyLocation()
        }
    }

    /**
     * Showing fades the sync card in over 200 ms with a spinner. Hiding swaps in the success text
     * and icon, then fades the card out over 300 ms after a 2 s delay.
     */
    override fun showSyncProgress(isVisible: Boolean) {
        if (isVisible) {
            requireView().findViewById<TextView>(R.id.sync_progress_title).text = strings.connection()
            requireView().findViewById<TextView>(R.id.sync_progress_title).visibility = View.VISIBLE
            requireView().findViewById<ProgressBar>(R.id.sync_progress).visibility = View.VISIBLE
            requireView().findViewById<CardView>(R.id.sync_progress_container).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.sync_icon).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.sync_progress_container).animate().alpha(1f).duration = 200
        } else {
            requireView().findViewById<TextView>(R.id.sync_progress_success).visibility = View.VISIBLE
            requireView().findViewById<ProgressBar>(R.id.sync_progress).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.sync_progress_success).text = strings.connected()
            requireView().findViewById<TextView>(R.id.sync_progress_title).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.sync_icon).visibility = View.VISIBLE
            Observable.timer(2, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The screen may be left within the 2 s; then there is nothing to fade.
                        view?.findViewById<CardView>(R.id.sync_progress_container)?.animate()?.alpha(0f)?.setDuration(300)
                    }, {
                        it.printStackTrace()
                    })
        }
    }

    /**
     * An empty result array, as when the request is interrupted, counts as denied and shows a
     * message.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == SHOW_DIRECTIONS_PERMISSION) {
            if (grantResults.isNotEmpty()
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showDirections()
            } else {
                showToast(Strings.getInstance().geoPermissionRequired())
            }
        }
        if (requestCode == SHOW_MY_LOCATION_PERMISSION) {
            if (grantResults.isNotEmpty()
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showMyLocation()
            } else {
                showToast(Strings.getInstance().geoPermissionRequired())
            }
        }
    }

    /**
     * Uses the cached passive location. Without one it shows an error and changes nothing.
     */
    private fun showMyLocation() {
        val myLocation = getMyLocation()
        if (myLocation == null) {
            showToast(Strings.getInstance().error())
            return
        }
        currentLocation = LatLng(myLocation.latitude, myLocation.longitude)
        // showMarkers clears the items synchronously and adds the offices later from its stream,
        // so the location marker added next survives the reload.
        showMarkers()
        clusterManager?.addItem(CurrentLocationMarker(currentLocation!!))
        googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 14f))
    }

    /**
     * Needs currentMarker to be set. It fetches and parses the route, draws it, and replaces all
     * markers with the destination and the user's position. On failure it restores the full marker
     * set and shows a retry message.
     */
    private fun showDirections() {
        showProgressDialog(true)
        // The network call runs on a new thread. getDirectionsUrl also sets currentLocation, which
        // the subscriber uses as the start of the route.
        directionsSubscription = Observable.fromCallable {
            getDirectionsUrl(currentMarker!!.position)
        }.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .map {
                    val parser = Parser()
                    val stringBuilder = StringBuilder(it)
                    val json = parser.parse(stringBuilder) as JsonObject
                    val routes = json.array<JsonObject>("routes")
                    // Klaxon key lookups on an array collect that key from each element. The first
                    // element of the collected steps is read as the list of step objects.
                    val points = routes!!["legs"]["steps"][0] as JsonArray<JsonObject>
                    val path = java.util.ArrayList<LatLng>()
                    // Each step's encoded polyline is decoded and appended, so the path follows
                    // the steps in order.
                    for (p in points) {
                        path.addAll(decodePoly(p.obj("polyline")!!.string("points")!!))
                    }
                    path
                }.subscribe({ it ->
                    requireView().findViewById<FloatingActionButton>(R.id.show_my_location).visibility = View.GONE
                    showProgressDialog(false)
                    // All office markers are removed so only the two ends of the route remain.
                    clusterManager?.clearItems()
                    options = PolylineOptions()
                    options?.color(context!!.resources.getColor(R.color.color_accent))
                    options?.width(7f)
                    // The line starts at the user, follows the decoded points and ends exactly at
                    // the office marker.
                    options?.add(currentLocation)

                    for (i in it) {
                        options?.add(i)
                    }
                    options?.add(currentMarker?.position)
                    polyline = googleMap!!.addPolyline(options)

                    // Only the destination marker and the user's marker are re-added.
                    clusterManager?.addItem(currentMarker)
                    clusterManager?.addItem(CurrentLocationMarker(currentLocation!!))

                    // Blocks taps from opening the info card until showMarkers clears the flag.
                    isDirectionShowing = true
                    requireView().findViewById<CardView>(R.id.close_direction_btn).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.filterContainer).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.filter_btn).visibility = View.GONE
                    requireView().findViewById<CardView>(R.id.info_container).visibility = View.GONE


                    // Fits both ends of the route on screen with 64 px of padding.
                    val builder = LatLngBounds.Builder()
                    val bounds = builder.include(currentMarker?.position)
                            .include(currentLocation).build()

                    googleMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 64))
                }, {
                    it.printStackTrace()
                    showMarkers()
                    requireView().findViewById<FloatingActionButton>(R.id.show_my_location).visibility = View.VISIBLE
                    requireView().findViewById<CardView>(R.id.close_direction_btn).visibility = View.GONE
                    showDialog(strings.errorRepeatLater())
                    showProgressDialog(false)
                })
    }

    /**
     * While a route is shown, taps open nothing. Otherwise the tapped item becomes currentMarker
     * and fills the info card. Returning false leaves the map's default marker handling in place.
     */
    override fun onClusterItemClick(item: BranchClusterMarker?): Boolean {
        if (!isDirectionShowing) {
            requireView().findViewById<CardView>(R.id.bottom_btn_container).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.info_container).visibility = View.VISIBLE
            if (item != null) {
                setInfoData(item.getOfficeData())
                currentMarker = item
            }
        }
        return false
    }

    /**
     * Rebuilds the markers from officeList with the activity's current filter. The previous load
     * is cancelled first so two streams never add items to the same cleared manager, and any route
     * is removed.
     */
    private fun showMarkers() {
        subscription?.unsubscribe()
        filter = (activity as MainActivity?)?.branchFilter ?: BranchFilter()
        isDirectionShowing = false
        polyline?.remove()
        clusterManager?.clearItems()
        // Offices are emitted on subscription, then observeOn moves the filtering and the blocking
        // image loads onto the io scheduler. Offices with a latitude or longitude of exactly 0.0
        // are skipped.
        subscription = Observable.from(officeList ?: ArrayList()).observeOn(Schedulers.io()).filter {
            it.latitude != 0.0 && it.longitude != 0.0
        }.filter {
            // An office passes if it matches any selected category, or if no category is selected
            (filter.isCashout && it.isCashout)
                    || (filter.isFilial && it.type == OfficeData.TYPE_OFFICE)
                    || (filter.isShop && it.type == OfficeData.TYPE_SHOP)
                    || (filter.isRestaurant && it.type == OfficeData.TYPE_RESTAURANT)
                    || (filter.isTerminal && it.type == OfficeData.TYPE_TERMINAL)
                    || !(filter.isCashout || filter.isFilial || filter.isShop || filter.isRestaurant || filter.isTerminal)
        }.filter {
            // The opening-hour filters stack on the category result. With terminals and isOpened
            // set, a terminal passes only if its schedule says it is open now, and a missing
            // schedule fails.
            if (filter.isOpened) {
                it.schedule?.isOpened == true
            } else {
                true
            }
        }.filter {
            // The chosen opening time is checked against the schedule. A null schedule fails.
            if (filter.openedTime != null) {
                it.schedule?.isOpened(filter.openedTime) == true
            } else {
                true
            }
        }.doAfterTerminate {
            // Re-clusters once the filter stream finishes, in addition to the cluster call the
            // subscriber makes for each item.
            clusterManager!!.cluster()
        }.map {
            // Offices with an image name get a marker built from the downloaded picture. A failed
            // download falls back to the plain type icon because descriptor stays null.
            if (it.imageName != null) {
                var descriptor: BitmapDescriptor? = null
                var bitmap: Bitmap

                try {
                    // submit().get() blocks until the image is loaded, which is why this step runs
                    // on the io scheduler.
                    bitmap = Glide.with(this@BranchOfficeMapFragment).asBitmap()
                            .load("http://cdn.merchant.example/app/shops/${it.imageName}")
                            .submit().get()
                    descriptor = createMarkerBitmap(bitmap)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                ClusterMarker(it, descriptor)
            } else {
                ClusterMarker(it)
            }
        }.observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Items are added one at a time on the main thread and re-clustered after each
                    // add, so markers appear progressively.
                    clusterManager?.addItem(it)
                    clusterManager!!.cluster()
                }, {
                    it.printStackTrace()
                })
    }

    /**
     * Draws the marker layout with the office picture into a bitmap. The view is measured and laid
     * out against the screen size, then drawn at its measured size onto an ARGB_8888 canvas.
     */
    private fun createMarkerBitmap(outerBitmap: Bitmap): BitmapDescriptor {
        val layoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = layoutInflater.inflate(R.layout.marker_with_image, null)
        view.findViewById<ImageView>(R.id.image).setImageBitmap(outerBitmap)

        val displayMetrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels)
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels)
        view.buildDrawingCache()
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    /**
     * Fills the info card. The phone number is underlined to look tappable. A missing schedule
     * counts as closed, and closed is shown in coral rather than green.
     */
    private fun setInfoData(officeData: OfficeData) {
        val content = SpannableString(officeData.phone)
        val underlineSpan = UnderlineSpan()
        content.setSpan(underlineSpan, 0, officeData.phone.length, 0)
        requireView().findViewById<AppCompatTextView>(R.id.text_number).text =
                content
        requireView().findViewById<TextView>(R.id.text_branch_office).text =
                officeData.name
        requireView().findViewById<TextView>(R.id.text_address).text =
                officeData.address
        requireView().findViewById<AppCompatTextView>(R.id.text_schedule).text =
                officeData.onlineHours
        requireView().findViewById<AppCompatTextView>(R.id.text_is_opened).text =
                if (officeData.schedule != null && officeData.schedule.isOpened) strings.filialOpened() else strings.filialClosed()

        if (context != null) {
            if (officeData.schedule != null && officeData.schedule.isOpened) {
                requireView().findViewById<AppCompatTextView>(R.id.text_is_opened).setTextColor(ContextCompat.getColor(context!!, R.color.boring_green))
            } else {
                requireView().findViewById<AppCompatTextView>(R.id.text_is_opened).setTextColor(ContextCompat.getColor(context!!, R.color.coral))
            }
        }
    }

    /**
     * Rasterizes a drawable resource at its intrinsic size for use as a marker icon. Before
     * Lollipop the drawable is wrapped and mutated through DrawableCompat. createBitmap needs a
     * positive intrinsic width and height.
     */
    fun getDrawbleFromVector(drawableId: Int): Bitmap {
        var drawable = ContextCompat.getDrawable(context!!, drawableId)!!

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawable = DrawableCompat.wrap(drawable).mutate()
        }

        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Runs off the main thread. It reads the last location, stores it in currentLocation and reads
     * the Maps key from the manifest meta-data. It then returns the Directions response body, read
     * synchronously. Without a location it returns an empty string.
     */
    private fun getDirectionsUrl(to: LatLng): String {
        val myLocation = getMyLocation()
        if (myLocation == null) {
            showToast(Strings.getInstance().error())
            return ""
        }
        currentLocation = LatLng(myLocation.latitude, myLocation.longitude)

        var key: String? = ""
        try {
            // If the meta-data entry is missing or the lookup fails, key stays null or empty, and
            // it is still put into the query.
            val ai = context?.packageManager?.getApplicationInfo(activity?.packageName, PackageManager.GET_META_DATA)
            val bundle = ai?.metaData
            key = bundle?.getString("com.google.android.geo.API_KEY")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Origin of route
        val str_origin = "origin=" + myLocation.latitude + "," + myLocation.longitude

        // Destination of route
        val str_dest = "destination=" + to.latitude + "," + to.longitude

        val sensor = "sensor=false"

        // Building the parameters to the web service
        val parameters = "$str_origin&$str_dest&$sensor&key=$key"

        // Output format
        val output = "json"

        // Building the url to the web service
        val url = "https://maps.googleapis.com/maps/api/directions/$output?$parameters"

        // Blocking HTTP read of the whole JSON body as UTF-8.
        return URL(url).readText(Charsets.UTF_8)
    }

    /**
     * Returns the last fix cached by the passive provider, or null when there is no context or no
     * cached fix. It never requests a new fix.
     */
    private fun getMyLocation(): Location? {
        val locationManager: LocationManager? = context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        return locationManager?.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
    }

    // Decodes a Google encoded polyline string into coordinates
    private fun decodePoly(encoded: String): List<LatLng> {

        val poly = mutableListOf<LatLng>()
        var index = 0
        val len = encoded.length
        // Running totals in units of 1E-5 degree; each point adds its two deltas.
        var lat = 0
        var lng = 0

        // Each point is two variable-length numbers, latitude delta first and then longitude
        // delta. Example: "A" is 65, minus 63 gives 2, and the sign rule makes that +1; "@" gives
        // 1, which becomes (0).inv() = -1. One unit is 0.00001 degrees.
        while (index < len) {
            var b: Int
            var shift = 0
            var result = 0
            do {
                // Each character carries 5 data bits. A value of 0x20 or more after subtracting 63
                // means another chunk follows, and each chunk is shifted 5 bits further left.
                b = encoded[index++].toInt() - 63
                result = result or (b and 0x1f shl shift)
                shift += 5
            } while (b >= 0x20)
            // An odd result means a negative delta, so 3 becomes (1).inv() = -2 and 4 becomes 2.
            val dlat = if (result and 1 != 0) (result shr 1).inv() else result shr 1
            lat += dlat

            shift = 0
            result = 0
            do {
                b = encoded[index++].toInt() - 63
                result = result or (b and 0x1f shl shift)
                shift += 5
            } while (b >= 0x20)
            val dlng = if (result and 1 != 0) (result shr 1).inv() else result shr 1
            lng += dlng

            // Totals are in 1E-5 degree units, so a latitude total of 123456 becomes 1.23456.
            val p = LatLng(lat.toDouble() / 1E5, lng.toDouble() / 1E5)
            poly.add(p)
        }
        return poly
    }

    /**
     * Draws cluster items with office pictures or type icons. It uses the application context, and
     * it is built in setMap after clusterManager is assigned.
     */
    private inner class MapMarkerRenderer : DefaultClusterRenderer<BranchClusterMarker>(
            FacebookSdk.getApplicationContext(), googleMap, clusterManager) {

        private val iconGenerator = IconGenerator(FacebookSdk.getApplicationContext())
        private val imageView: ImageView = ImageView(FacebookSdk.getApplicationContext())
        init {
            iconGenerator.setContentView(imageView)
        }

        /**
         * Uses the prebuilt picture descriptor if the item has one, and otherwise rasterizes the
         * item's icon. Nothing is set while the fragment is detached.
         */
        override fun onBeforeClusterItemRendered(item: BranchClusterMarker?, markerOptions: MarkerOptions?) {
            if (context != null) {
                if (item?.getBitmapDescriptor() != null) {
                    markerOptions!!.icon(item.getBitmapDescriptor())
                } else {
                    markerOptions!!.icon(BitmapDescriptorFactory.fromBitmap(getDrawbleFromVector(item!!.getIcon())))
                }

                // The user's marker is centered on its point. Office pins are anchored at their
                // bottom middle so the tip sits on the location.
                if(item is CurrentLocationMarker) {
                    markerOptions.anchor(0.5f, 0.5f)
                } else {
                    markerOptions.anchor(0.5f, 1f)
                }
            }
        }

        /**
         * Cluster bubbles use the accent color. 0 is returned while the fragment is detached.
         */
        override fun getColor(clusterSize: Int): Int {
            if (context != null) {
                return ContextCompat.getColor(context!!, R.color.color_accent)
            }
            return 0
        }

        /**
         * Any group of two or more items shows as a cluster. For example, two overlapping offices
         * become one bubble, while a lone office stays a pin.
         */
        override fun shouldRenderAsCluster(cluster: Cluster<BranchClusterMarker>?): Boolean {
            if(cluster == null){
                return false
            }

            return cluster.size > 1
        }
    }
}
