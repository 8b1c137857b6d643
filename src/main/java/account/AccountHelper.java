package account;

/**
 * Account helper of the SDK's own login. AccountModuleImpl creates one when the host has no login
 * service; that login is not implemented in this SDK, so it carries no state or behaviour.
 */
public class AccountHelper {
}
