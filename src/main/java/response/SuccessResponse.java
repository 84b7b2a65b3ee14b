package response;

/**
 * A successful answer of the server.
 */
public class SuccessResponse extends BaseResult
{
}
