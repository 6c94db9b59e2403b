/*
 * Checks the glossary help window on the Swing event thread. It opens a TermHelp on the glossary
 * topic and finds the term list and definition area in its content pane. It then checks that the
 * default definition shows before any choice, and that selecting the second term shows that term's
 * name and definition as Properties gives them.
 */
package solar5.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Rectangle;

import javax.swing.JList;
import javax.swing.JTextArea;

import org.junit.Test;

import solar5.Properties;
import solar5.panels.ResultsTestProject;

/**
 * The help glossary lists a topic's terms and shows the definition of
 * the term chosen.
 */
public class TermHelpLookupTest {

    @Test
    public void showsTheDefinitionOfTheChosenTerm() throws Exception {
        // Built and checked inside invokeAndWait, so the components are touched only on the event
        // thread and a failed assertion reaches the test through the exception invokeAndWait
        // throws.
        EventQueue.invokeAndWait(() -> {
            final TermHelp help = new TermHelp(new Rectangle(0, 0, 800, 600));
            try {
                help.setTopic("glossary");
                assertTrue(help.getTitle().endsWith(Properties.getHelpTopicName("glossary")));
                final JList<?> terms = ResultsTestProject.find(help.getContentPane(), JList.class);
                final JTextArea definition = ResultsTestProject.find(help.getContentPane(), TermDefArea.class);
                assertEquals(Properties.getHelpTopicDefault("glossary", null), definition.getText());

                final String[] keys = Properties.getHelpTopicTerms("glossary");
                assertEquals(keys.length, terms.getModel().getSize());
                terms.setSelectedIndex(1);
                assertEquals(Properties.getHelpTermName(keys[1]), terms.getSelectedValue());
                assertEquals(Properties.getHelpTermDefinition(keys[1]), definition.getText());
            } finally {
                help.dispose();
            }
        });
    }
}
