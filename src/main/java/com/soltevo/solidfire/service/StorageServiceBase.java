package com.soltevo.solidfire.service;

import com.soltevo.solidfire.exception.SolidFireSraException;
import com.soltevo.solidfire.util.ErrorDefinitionInfo;
import com.solidfire.element.api.SolidFireElement;
import com.solidfire.element.api.SolidFireElementIF;

import javax.validation.constraints.NotNull;

import org.apache.log4j.Logger;

/**
 * Base of the services that call the cluster API. Every call goes through ExecuteApiFunction or
 * ExecuteApiAction, which turn the API's exceptions into SolidFireSraException.
 */
public abstract class StorageServiceBase
{
    protected static final Logger logger = Logger.getLogger("sraLogger");

    /**
     * A call on the cluster API that returns a value.
     */
    public interface ApiFunction<T>
    {
        T apply(SolidFireElementIF api) throws Exception;
    }

    /**
     * A call on the cluster API that returns nothing.
     */
    public interface ApiAction
    {
        void apply(SolidFireElementIF api) throws Exception;
    }

    /**
     * Sees an API exception first and may throw its own SolidFireSraException for it.
     */
    public interface ApiExceptionHandler
    {
        void handle(Exception ex) throws SolidFireSraException;
    }

    protected SolidFireElementIF elementApi;

    public StorageServiceBase(@NotNull String mvipAddress, @NotNull String username, @NotNull String password, boolean verifySsl) throws SolidFireSraException
    {
        try
        {
            this.elementApi = new SolidFireElement(mvipAddress, username, password);
        }
        catch (Exception ex)
        {
            logger.error(String.format("Unable to connect to the cluster at [%s]", mvipAddress), ex);
            throw new SolidFireSraException(ErrorDefinitionInfo.CLUSTER_UNREACHABLE, ex);
        }
    }

    public StorageServiceBase(@NotNull SolidFireElementIF elementApi) throws SolidFireSraException
    {
        this.elementApi = elementApi;
    }

    /**
     * Runs the call. An exception goes to the handler, when there is one, and otherwise becomes
     * API_CALL_FAILED with the exception as its cause.
     */
    protected <T> T ExecuteApiFunction(@NotNull ApiFunction<T> function, ApiExceptionHandler handler) throws SolidFireSraException
    {
        try
        {
            return function.apply(elementApi);
        }
        catch (Exception ex)
        {
            logger.error("Cluster API call failed: " + ex.getMessage(), ex);
            if (handler != null)
            {
                handler.handle(ex);
            }
            throw new SolidFireSraException(ErrorDefinitionInfo.API_CALL_FAILED, ex);
        }
    }

    protected void ExecuteApiAction(@NotNull ApiAction action, ApiExceptionHandler handler) throws SolidFireSraException
    {
        ExecuteApiFunction(api -> {
            action.apply(api);
            return null;
        }, handler);
    }

    /**
     * A new service of the given class on the same cluster client.
     */
    public <T extends StorageServiceBase> T GetService(@NotNull Class<T> serviceClass) throws SolidFireSraException
    {
        try
        {
            return serviceClass.getConstructor(SolidFireElementIF.class).newInstance(elementApi);
        }
        catch (ReflectiveOperationException ex)
        {
            throw new SolidFireSraException(ErrorDefinitionInfo.UNEXPECTED_ERROR, ex);
        }
    }
}
