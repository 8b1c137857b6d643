(function(){window.__joliImplement={version:"1.4.2"};})();
