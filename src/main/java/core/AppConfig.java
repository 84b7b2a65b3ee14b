package core;

/**
 * The app's configuration as handed to each request. The request layer only passes it on; no member of it is
 * read here.
 */
public interface AppConfig
{
}
