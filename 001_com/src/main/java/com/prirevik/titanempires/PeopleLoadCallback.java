/*
 * Receives the result of a connected-people load, rebuilds the service's peopleById from it on
 * success, and then runs the optional completion either way, so code waiting on completion cannot
 * tell success from failure.
 */
package com.prirevik.titanempires;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.ArrayList;
import java.util.List;

class PeopleLoadCallback implements ResultCallback 
{
    final GooglePlusService service;
    final Runnable completion;

    PeopleLoadCallback(GooglePlusService service, Runnable completion)
    {
        this.service = service;
        this.completion = completion;
    }

    @Override
    public void onResult(Result peopleData)
    {
        // The cast assumes this callback is registered only on a loadConnected request.
        this.handleLoadResult((People.LoadPeopleResult)peopleData);
    }

    public void handleLoadResult(People.LoadPeopleResult peopleData)
    {
        if (peopleData.getStatus().isSuccess()) 
        {
            // Cleared only after success, so a failed load keeps the previous friends.
            service.peopleById.clear();
            List<String> results = new ArrayList<String>();
            PersonBuffer personBuffer = peopleData.getPersonBuffer();
            try {
                int count = personBuffer.getCount();
                for (int i = 0; i < count; i++) 
                {
                    Person person = personBuffer.get(i);
                    // People without an id are skipped.
                    if (person.hasId()) {
                        results.add(person.getId());
                        service.peopleById.put(person.getId(), person);
                    }
                }
            } finally {
                // Released in finally even if reading the buffer throws.
                personBuffer.close();
            }
        }

        if (completion != null) 
        {
            completion.run();
        }
    }
}
