/*
 * Lists the logged-in user's training results in a RecyclerView. onActivityCreated attaches an
 * adapter over an empty list and, if the session reports a login, calls loadListData. That method
 * sends the myresults request with the session and contact IDs and shows the spinner. The
 * asynchronous callback then either logs the user out, fills the list through setListData, or
 * shows the error panel through showError. The fragment and its nested adapter share the result
 * list, and setListData swaps it in by assigning the adapter's field directly.
 */
package com.torrevio.btv.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torrevio.btv.APIClient;
import com.torrevio.btv.APIInterface;
import com.torrevio.btv.R;
import com.torrevio.btv.SessionManager;
import com.torrevio.btv.rest.MyResultsResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportsFragment extends Fragment {

    private List<MyResultsResponse> mTrainingResults;
    private ReportsRecyclerAdapter adapter;
	private RecyclerView recyclerView;
	private LinearLayout mErrorMessage;
	private ProgressBar progressBar;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_courses, container, false);

        // RecyclerView setup
        recyclerView = (RecyclerView) view.findViewById(R.id.courses_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getBaseContext());
        recyclerView.setLayoutManager(layoutManager);
        // Fixed size tells the RecyclerView that item changes do not alter its own bounds, so it
        // can skip relaying out the list container.
        recyclerView.setHasFixedSize(true);
        
        mErrorMessage = (LinearLayout) view.findViewById(R.id.errorMessage);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        // The spinner starts visible. If no one is logged in, loadListData never runs and nothing
        // hides it.
        progressBar.setVisibility(View.VISIBLE);

		return view;
        
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	 super.onActivityCreated(savedInstanceState);

         // Starting with an empty list lets the adapter report zero items until the request
         // completes, instead of getItemCount reading a null list.
         mTrainingResults = new ArrayList<MyResultsResponse>();
         adapter = new ReportsRecyclerAdapter(mTrainingResults, getActivity());
         recyclerView.setAdapter(adapter);

        SessionManager session = new SessionManager(getActivity().getApplicationContext());

         if (session .isUserLoggedIn()) {
        	 loadListData();
         }
    }
	public void showError()
	{
		progressBar.setVisibility(View.INVISIBLE);
		recyclerView.setVisibility(View.INVISIBLE);
		mErrorMessage.setVisibility(View.VISIBLE);
	}
    public void loadListData() {
        // A separate SessionManager is built here so the callback has a final reference to it for
        // the 401 logout.
        final SessionManager session = new SessionManager(getActivity().getApplicationContext());

        APIInterface client = APIClient.getClient().create(APIInterface.class);

        // The request is keyed by the stored session ID and contact ID.
        Call<List<MyResultsResponse>> call = client.myresults(session.getSessionID(), session.getContactID());
        call.enqueue(new Callback<List<MyResultsResponse>>() {
            @Override
            public void onResponse(Call<List<MyResultsResponse>> call, Response<List<MyResultsResponse>> response) {
                int statusCode = response.code();
            	// A 401 means the session was rejected, so the user is logged out instead of
            	// seeing data. Other error statuses leave the body null and show the error panel.
            	if(statusCode == 401)
            	{
            		session.logoutUser(true);
            	}
            	else
                {
            		List<MyResultsResponse> items = response.body();
            		if (items == null) {
            			showError();
            		} else {
            			setListData(items);
            		}
                }
            }

            @Override
            public void onFailure(Call<List<MyResultsResponse>> call, Throwable t) {
                // Failures are logged and show the error panel.
                Log.e("tag", t.toString());
                showError();
            }
        });
   
        // These run right after enqueue returns and before the callback, which arrives later. So
        // the list is hidden and the spinner shown while the request is in flight, and a repeat
        // call also clears an earlier error panel.
        recyclerView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        mErrorMessage.setVisibility(View.GONE);
    }

    public void setListData(List<MyResultsResponse> items) {
        // The new list replaces the adapter's list by reference rather than being copied into it,
        // so both hold the same object afterward.
        mTrainingResults = items;

        adapter.trainingResults = mTrainingResults;
        adapter.notifyDataSetChanged();

        // The error panel is left as is because loadListData already set it to GONE before the
        // request.
        recyclerView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.INVISIBLE);


	}
    
    /**
     * Binds each result to an item_result row showing its title, an assigned-by line and its
     * status description.
     */
    static class ReportsRecyclerAdapter extends RecyclerView.Adapter<ReportsRecyclerAdapter.VersionViewHolder> {

        List<MyResultsResponse> trainingResults;
        Context context;
        OnItemClickListener clickListener;

        interface OnItemClickListener {
            void onItemClick(View view, int pos);
        }

        class VersionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView title;
            TextView assignedBy;
            TextView status;

            public VersionViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.course_title);
                assignedBy = (TextView) itemView.findViewById(R.id.course_assignedBy);
                status = (TextView) itemView.findViewById(R.id.course_status);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
            	
            }
        }

        public ReportsRecyclerAdapter(List<MyResultsResponse> trainingResults, Context context) {
            this.context = context;
            this.trainingResults = trainingResults;
        }

        @Override
        public ReportsRecyclerAdapter.VersionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_result, viewGroup, false);
            VersionViewHolder vholder = new VersionViewHolder(v);
            return vholder;
        }

        @Override
        public void onBindViewHolder(ReportsRecyclerAdapter.VersionViewHolder holder, int position) {
            holder.title.setText(trainingResults.get(position).getTitle());
            // The label comes from the assigned_by string resource. A result assigned by X
            // therefore shows as that label, a colon, a space, then X.
            holder.assignedBy.setText(context.getString(R.string.assigned_by) + ": " + trainingResults.get(position).getAssignedby());
            holder.status.setText(trainingResults.get(position).getStatusdesc());
        }

        @Override
        public int getItemCount() {
            // setListData is only reached with a non-null body, so this list is always either the
            // initial empty list or a real response.
            return trainingResults.size();
        }

        public void SetOnItemClickListener(final ReportsRecyclerAdapter.OnItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

    }
    
 }
