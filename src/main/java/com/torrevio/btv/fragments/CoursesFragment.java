/*
 * Shows the current user's training sessions in a list and opens the chosen one. onCreateView
 * hides the list behind a progress bar, onActivityCreated attaches an adapter over an empty list
 * and starts loading only for a logged-in user, and loadListData fetches sessions from the host
 * stored in the session. The reply either logs the user out, shows the error view or goes to
 * setListData, which swaps the data into the adapter and installs a click listener that starts
 * CourseActivity or VODActivity by session type.
 */
package com.torrevio.btv.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.torrevio.btv.APIClient;
import com.torrevio.btv.APIInterface;
import com.torrevio.btv.CourseActivity;
import com.torrevio.btv.R;
import com.torrevio.btv.SessionManager;
import com.torrevio.btv.VODActivity;
import com.torrevio.btv.rest.MyTrainingResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the training sessions assigned to the logged-in user.
 */
public class CoursesFragment extends Fragment {

    private RecyclerView recyclerView;
    private TextView mNoCoursesText;
    /**
     * Error view, hidden again at the start of every load.
     */
    private LinearLayout mErrorMessage;


    // List to hold the details of the training sessions
    private List<MyTrainingResponse> mTrainingSessions;
    // Adapter for recycler view
    private CoursesRecyclerAdapter adapter;
    private ProgressBar progressBar;


    public CoursesFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.fragment_courses, container, false);
        recyclerView = rootView.findViewById(R.id.courses_list);
        mNoCoursesText = rootView.findViewById(R.id.no_courses_text);
        mNoCoursesText.setVisibility(View.GONE);
        mErrorMessage = rootView.findViewById(R.id.errorMessage);
        // A default LinearLayoutManager arranges the rows in one vertical column.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getBaseContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The RecyclerView's own size does not depend on its item count, so data changes need no
        // relayout of the list container itself.
        recyclerView.setHasFixedSize(true);

        // The list stays hidden and the progress bar visible until data is loaded
        recyclerView.setVisibility(View.INVISIBLE);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);

        return rootView;
    }

    /**
     * Sets up the adapter and loads the list when the user is logged in.
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Start with an empty list until the data arrives
        mTrainingSessions = new ArrayList<>();
        adapter = new CoursesRecyclerAdapter(mTrainingSessions, getActivity());
        recyclerView.setAdapter(adapter);
        // A logged-out user gets no request, so the progress bar set visible in onCreateView stays
        // on and the list stays hidden.
        SessionManager sessionManager = new SessionManager(getActivity().getApplicationContext());
        if(sessionManager.isUserLoggedIn()) {
            loadListData();
        }



    }

    /**
     * Used for a null body and for network failures; the progress bar is hidden so the error
     * replaces the loading state.
     */
    public void showError() {
        progressBar.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
        mErrorMessage.setVisibility(View.VISIBLE);
    }

    public void loadListData() {

        final SessionManager userSessionManager = new SessionManager(getActivity().getApplicationContext());
        String contactID = userSessionManager.getContactID();
        String sessionID = userSessionManager.getSessionID();

        APIClient.setNewBaseUrl(userSessionManager.getHost());
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<List<MyTrainingResponse>> call3 = apiInterface.mytraining(sessionID, contactID);
        // Retrofit on Android delivers these callbacks on the main thread after this method
        // returns, so the view resets below run before any result is shown.
        call3.enqueue(new Callback<List<MyTrainingResponse>>() {
            @Override
            public void onResponse(Call<List<MyTrainingResponse>> call, Response<List<MyTrainingResponse>> response) {
                // A 401 logs the user out. Other codes go by the body: Retrofit gives no body for
                // non-2xx replies, so a 500, for example, leads to showError.
                if (response.code() == 401) {
                    userSessionManager.logoutUser(true);
                }
                else {
                    List<MyTrainingResponse> responseList = response.body();
                    if (responseList == null) {
                        showError();
                    } else {
                        setListData(responseList);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<MyTrainingResponse>> call, Throwable t) {
                // A network failure is logged and shows the error view.
                Log.e("tag", t.toString());
                showError();
            }

        });
        // Resets to the loading state, so a retry after an error hides the error view again.
        if (mErrorMessage != null) {
            mErrorMessage.setVisibility(View.GONE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.INVISIBLE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (mNoCoursesText != null) {
            mNoCoursesText.setVisibility(View.GONE);
        }
    }


    /**
     * Replaces the content of the list with the given training sessions.
     * @param adapterData
     */
    public void setListData(final List<MyTrainingResponse> adapterData) {
        // The fragment and adapter then hold the same list object; the click listener is installed
        // again on every call, replacing the previous one.
        mTrainingSessions = adapterData;
        adapter.trainingSessions = mTrainingSessions;
        adapter.notifyDataSetChanged();

        adapter.SetOnItemClickListener(new CoursesRecyclerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View itemView, int position) {
                // The position comes from the holder and indexes the same list the adapter
                // displays.
                MyTrainingResponse trainingSession = mTrainingSessions.get(position);

                Intent intent = null;

                // ELE opens CourseActivity and VOD opens VODActivity; any other type starts
                // nothing and is reported to Crashlytics.
                switch(trainingSession.getSessionType()) {
                    case "ELE":
                        intent = new Intent(getActivity(), CourseActivity.class);
                        break;
                    case "VOD":
                        intent = new Intent(getActivity(), VODActivity.class);
                        break;
                    default: break;
                }

                if(intent != null) {
                    intent.putExtra("idQuiz", trainingSession.getIdQuiz());
                    intent.putExtra("status", trainingSession.getStatus());
                    startActivity(intent);
                    // Finishing the host removes the list from the back stack, so Back from the
                    // opened screen does not return here.
                    getActivity().finish();
                } else {
                    //Log the non-existent SessionType
                    Crashlytics.logException(new Exception("Invalid SessionType specified: "+trainingSession.getSessionType()));
                }

            }

        });

        recyclerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        // An empty result shows the no-courses text over an empty list.
        mNoCoursesText.setVisibility(mTrainingSessions.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Static, so it holds its own context reference for string lookups instead of reaching into
     * the fragment.
     */
    static class CoursesRecyclerAdapter extends RecyclerView.Adapter<CoursesRecyclerAdapter.VersionViewHolder> {

        //Context used to load strings
        Context context;
        /**
         * Assigned by setListData in the same call that first fills the list, so rows exist only
         * once it is set.
         */
        OnItemClickListener clickListener;
        /**
         * Replaced directly by setListData, not copied.
         */
        List<MyTrainingResponse> trainingSessions;


        public CoursesRecyclerAdapter(List<MyTrainingResponse> trainingSessions, Context context) {
            this.context = context;
            this.trainingSessions = trainingSessions;
        }

        /**
         * Invoked when a new viewholder is created
         * @param parent
         * @param viewType
         */
        @Override
        public VersionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching, so RecyclerView adds the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course, parent, false);

            return new VersionViewHolder(view);
        }

        /**
         * Invoked when the viewholder is bound
         * @param holder
         * @param position
         */
        @Override
        public void onBindViewHolder(VersionViewHolder holder, int position) {
            holder.title.setText(trainingSessions.get(position).getTitle());
            holder.assignedBy.setText(context.getString(R.string.assigned_by) + ": " + trainingSessions.get(position).getAssignedby());
            // The new-item icon shows only when the status description equals Uninitialised.
            holder.newImage.setVisibility(trainingSessions.get(position).getStatusdesc().equals("Uninitialised") ? View.VISIBLE : View.GONE);

            // Status 0 or 1 shows the new label; any other value, such as 2, shows in progress.
            switch (trainingSessions.get(position).getStatus()) {
                case 0:
                case 1:
                    holder.status.setText(R.string.course_new);
                    break;
                default:
                    holder.status.setText(R.string.course_in_progress);
                    break;

            }
        }

        /**
         * Returns the total number of items in a data set.
         */
        @Override
        public int getItemCount() {
            return trainingSessions.size();
        }

        /**
         * @param clickListener
         */
        public void SetOnItemClickListener(final OnItemClickListener clickListener) {
            // Replaces any earlier listener; only one is kept.
            this.clickListener = clickListener;
        }

        /**
         * Callback for clicks on list items
         */
        interface OnItemClickListener {
            void onItemClick(View itemView, int position);
        }


        /**
         * Holds the views of one list item and forwards clicks on it to the click listener
         */
        class VersionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView title, assignedBy, status;
            ImageView newImage;

            /**
             * Each row view forwards its own clicks to this holder.
             */
            public VersionViewHolder(View itemView) {
                super(itemView);

                title = (TextView) itemView.findViewById(R.id.course_title);
                assignedBy = (TextView) itemView.findViewById(R.id.course_assignedBy);
                status = (TextView) itemView.findViewById(R.id.course_status);
                newImage = (ImageView) itemView.findViewById(R.id.new_icon);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // getAdapterPosition gives RecyclerView.NO_POSITION (-1) while the item is removed
                // or awaiting layout. Such a click is dropped.
                if (this.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    clickListener.onItemClick(v, this.getAdapterPosition());
                }
            }
        }
    }
}
