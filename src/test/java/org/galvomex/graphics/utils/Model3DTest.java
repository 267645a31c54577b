/*
 * Checks reading of 3D models: Model3D.main writes a cube to the given path, and the test reads it
 * back with ModelFactory.getModel and with readFromStream, checking its vertex and edge counts and
 * its lowest z of -1. A second test hands readFromStream XML that would call System.setProperty,
 * and requires both an exception and the property to stay unset.
 */
package org.galvomex.graphics.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.galvomex.graphics.ModelFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Model3D.main writes a cube as XML; ModelFactory reads such a model back from the XML string,
 * and Model3D.readFromStream from a file, which runs nothing that a model file does not need.
 */
class Model3DTest {

    @Test
    void cubeReadsBack(@TempDir Path aDir) throws Exception {
        Path vFile = aDir.resolve("cube.xml");
        Model3D.main(new String[] { vFile.toString() });

        Model3D vCube = (Model3D) ModelFactory.getModel(Files.readString(vFile));

        // The cube is one vertex set of eight points; twelve edges join them.
        assertEquals(1, vCube.mVertices.size());
        DoublePoint3D[] vVertices = vCube.mVertices.get(0);
        assertEquals(8, vVertices.length);
        assertEquals(-1.0, vVertices[7].z);
        assertEquals(12, vCube.mEdges.length);
        assertEquals(3, vCube.mEdges[11].second_vertex);
        // mMinZ is worked out from the vertices as the file is read: the cube reaches down to z =
        // -1.
        assertEquals(-1.0, Model3D.readFromStream(Files.newInputStream(vFile)).mMinZ);
    }

    @Test
    void aFileCallingOtherMethodsIsNotRun() {
        // The XML addresses System.setProperty through the object element's class and method
        // attributes; running it would set galvomex.model to read.
        String vXML = "<?xml version=\"1.0\"?><java><object class=\"java.lang.System\" method=\"setProperty\">"
            + "<string>galvomex.model</string><string>read</string></object></java>";
        assertThrows(Exception.class, () -> Model3D.readFromStream(new ByteArrayInputStream(vXML.getBytes())));
        // This check also relies on nothing else in the test run setting galvomex.model.
        assertNull(System.getProperty("galvomex.model"));
    }
}
