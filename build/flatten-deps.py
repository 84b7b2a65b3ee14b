#!/usr/bin/env python3
"""Prints a flat, non-transitive <dependency> list for Android libraries whose POMs Maven can't resolve as they
come (Gradle-style exact ranges, Kotlin-multiplatform roots, AARs named without a type).
Usage: flatten-deps.py g:a:v ... [--pin g:a:v] [--drop g:a] [--skip groupPrefix]
The highest version asked for wins; a KMP root is swapped for its -android or -jvm artifact."""
import os, re, subprocess, sys, xml.etree.ElementTree as ET
from concurrent.futures import ThreadPoolExecutor

REPO = os.path.expanduser("~/.m2/repository")
ALWAYS_SKIP = ("org.jetbrains.kotlin",)
missing = set()


def pom_path(g, a, v):
    return f"{REPO}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"


def fetch(g, a, v):
    if (g, a, v) in missing:
        return False
    if not os.path.exists(pom_path(g, a, v)):
        subprocess.run(["mvn", "-q", "dependency:get", f"-Dartifact={g}:{a}:{v}:pom", "-Dtransitive=false"],
                       stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
    if not os.path.exists(pom_path(g, a, v)):
        missing.add((g, a, v))
        return False
    return True


def vkey(v):
    return [(0, int(p)) if p.isdigit() else (-1, p) for p in re.split(r"[.\-]", v)]


def read(g, a, v):
    ns = {"m": "http://maven.apache.org/POM/4.0.0"}
    root = ET.parse(pom_path(g, a, v)).getroot()
    t = lambda e, n: (e.findtext(f"m:{n}", None, ns) or "").strip()
    props = {"project.version": v}
    for p in root.findall("m:properties/*", ns):
        props[p.tag.split("}")[1]] = (p.text or "").strip()
    sub = lambda s: re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s)
    packaging = t(root, "packaging") or "jar"
    deps = []
    for d in root.findall("m:dependencies/m:dependency", ns):
        if t(d, "scope") in ("test", "provided", "system") or t(d, "optional") == "true":
            continue
        dv = sub(t(d, "version")).strip("[]()").split(",")[0]
        if dv:
            deps.append((sub(t(d, "groupId")), sub(t(d, "artifactId")), dv))
    return packaging, deps


def platform(g, a, v):
    """A KMP root's Android or JVM artifact, where one is served."""
    for suffix in ("-android", "-jvm"):
        if not a.endswith(suffix) and fetch(g, a + suffix, v):
            return a + suffix
    return a


def main(argv):
    roots, pins, drops, skips = [], {}, set(), list(ALWAYS_SKIP)
    it = iter(argv)
    for arg in it:
        if arg == "--pin":
            g, a, v = next(it).split(":"); pins[(g, a)] = v
        elif arg == "--drop":
            drops.add(next(it))
        elif arg == "--skip":
            skips.append(next(it))
        else:
            roots.append(tuple(arg.split(":")))
    chosen = {}

    def step(g, a, v, todo, seen, wanted):
        if f"{g}:{a}" in drops or g.startswith(tuple(skips)):
            return
        a = platform(g, a, v)
        v = pins.get((g, a), chosen.get((g, a), v))
        if (g, a, v) in seen:
            return
        seen.add((g, a, v))
        if not fetch(g, a, v):
            print(f"<!-- NOT SERVED {g}:{a}:{v} -->", file=sys.stderr)
            return
        if vkey(v) > vkey(wanted.get((g, a), "0")):
            wanted[(g, a)] = v
        todo.extend(read(g, a, v)[1])

    while True:
        wanted = {}
        todo, seen = list(roots), set()
        while todo:
            level, todo = todo, []
            with ThreadPoolExecutor(8) as pool:
                list(pool.map(lambda d: fetch(*d), [x for d in level for x in (d, (d[0], d[1] + "-android", d[2]), (d[0], d[1] + "-jvm", d[2]))]))
            for g, a, v in level:
                step(g, a, v, todo, seen, wanted)
        for ga, v in chosen.items():  # never step a version back, so that the choice settles
            if ga in wanted and vkey(v) > vkey(wanted[ga]):
                wanted[ga] = v
        if wanted == chosen:
            break
        chosen = wanted
    for (g, a), v in sorted(chosen.items()):
        packaging = read(g, a, v)[0]
        kind = "aar" if packaging == "aar" else "jar"
        typ = "<type>aar</type>" if kind == "aar" else ""
        print(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{typ}"
              f"<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")


if __name__ == "__main__":
    main(sys.argv[1:])
