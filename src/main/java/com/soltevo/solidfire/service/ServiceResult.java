package com.soltevo.solidfire.service;

import com.soltevo.solidfire.xml.response.Error;
import com.soltevo.solidfire.xml.response.Warning;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Outcome of one stage run over a batch of devices, keyed by device id: the items still going on,
 * the warnings gathered so far and the devices that failed.
 */
public class ServiceResult<T>
{
    private Map<String, T> results = new HashMap<>();
    private Map<String, List<Warning>> warnings = new HashMap<>();
    private Map<String, Error> errors = new HashMap<>();

    public ServiceResult()
    {
    }

    /**
     * Carries the results, warnings and errors of the previous stage on unchanged.
     */
    public ServiceResult(ServiceResult<T> previous)
    {
        results.putAll(previous.results);
        previous.warnings.forEach((k, v) -> warnings.put(k, new ArrayList<>(v)));
        errors.putAll(previous.errors);
    }

    public Map<String, T> getResults() { return results; }
    public Map<String, List<Warning>> getWarnings() { return warnings; }
    public Map<String, Error> getErrors() { return errors; }
}
