package solar5.panels.utils;

/**
 * Constants shared by the heat models and the graph pane model.
 */
interface HeatModelConstants
{
}
